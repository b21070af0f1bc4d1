package common;

import Model.SeverModel.SubjectList;
import Model.SeverModel.SubjectList_;

import Preference.SharedPreference;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the app. The signed-in user's values are kept in the app's preferences by
 * its sign-in; absent values give 0.
 */
public class Common {

    public static String url = "http://webservices.example/virtualclass/Service1.svc/";
    public static String baseUrl = "http://webservices.example/backupservices";

    /**
     * The app's text for s. No translation table exists here, so s itself.
     */
    public static String getLangString(String s) {
        return s;
    }

    /**
     * The services send dates as "/Date(ms)/", optionally with a zone offset after the millis.
     */
    public static Date parseDate(String date) {
        Matcher matcher = Pattern.compile("-?\\d+").matcher(date);
        matcher.find();
        return new Date(Long.parseLong(matcher.group()));
    }

    public static String convertToDate(String date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(parseDate(date));
    }

    /**
     * Date and time separated by one space.
     */
    public static String getDateTime(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
    }

    public static long ddMMYYDateToLong(String date) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static int getInstituteId(Context context) {
        return new SharedPreference(context).getInt("InstituteId");
    }

    public static int getYearId(Context context) {
        return new SharedPreference(context).getInt("YearId");
    }

    public static int getEmpId(Context context) {
        return new SharedPreference(context).getInt("EmpId");
    }

    public static int getUserId(Context context) {
        return new SharedPreference(context).getInt("UserId");
    }

    /**
     * The subject's name from the institute's detail the app keeps under "MAINRESPONSE", or "" when
     * it is not there.
     */
    public static String getSubjectNameById(Context context, int subjectId) {
        SubjectList subjectList = new Gson().fromJson(new SharedPreference(context).getStr("MAINRESPONSE"), SubjectList.class);
        if (subjectList != null && subjectList.getSubjectList() != null)
            for (SubjectList_ subject : subjectList.getSubjectList())
                if (subject.getSubjectId() == subjectId)
                    return subject.getSubjectName();
        return "";
    }
}
