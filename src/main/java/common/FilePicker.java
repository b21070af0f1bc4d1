/*
 * Browses the device's external storage as a one-column list and returns the chosen file's
 * absolute path to the Activity that started it. open() refills two parallel collections, files
 * and the adapter's labels, so a tapped position indexes both. onItemClick either descends into a
 * folder through open() or sets the result and finishes.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cmsbiyani.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of the device's storage. A folder opens; a file is handed back as
 * the extra "file_path".
 */
public class FilePicker extends AppCompatActivity implements AdapterView.OnItemClickListener {

    TextView tvCurrentPath;
    ListView lvFiles;
    File current;
    /**
     * Kept index-aligned with the adapter's labels; adding to or clearing one without the other
     * would make a tap pick the wrong file.
     */
    List<File> files = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        tvCurrentPath = findViewById(R.id.tvCurrentPath);
        lvFiles = findViewById(R.id.lvFiles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(this);
        open(Environment.getExternalStorageDirectory());
    }

    void open(File folder) {
        current = folder;
        tvCurrentPath.setText(folder.getAbsolutePath());
        files.clear();
        adapter.clear();
        // The root has no parent, so it gets no ".." row; any other folder has ".." as row 0,
        // leading up one level.
        if (folder.getParentFile() != null) {
            files.add(folder.getParentFile());
            adapter.add("..");
        }
        // listFiles gives null when the folder can't be listed, which leaves only the ".." row.
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                files.add(child);
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
            finish();
        }
    }
}
