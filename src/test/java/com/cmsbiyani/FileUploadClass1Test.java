/*
 * Checks each upload method of FileUploadClass1 against the standIn server inherited from
 * StandInTest. file() writes a small file into the app's cache directory, the method under test
 * sends it to a service address, and assertUploaded compares the reply with the bytes standIn
 * recorded under the file's name. A second test aims every method at an address with no upload
 * endpoint and expects an empty reply and no recorded upload.
 */
package com.cmsbiyani;

import com.learning.modelapplication.FileUploadClass1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Each upload call sends the file's bytes and its name to the upload service and returns its reply. */
public class FileUploadClass1Test extends StandInTest {

    static final String SERVICE = "http://webservices.example/galaxybackupservices/uploadservice.svc/";

    /**
     * Writes the text "bytes of " plus the name, so each file's content differs and can be checked
     * by its name; returns the file's path.
     */
    static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    void assertUploaded(String name, String reply) {
        assertEquals("{\"serverpath\":\"~/Uploads/" + name + "\"}", reply);
        // The recorded bytes are expected to end with one newline that file() never wrote, e.g.
        // "bytes of a.jpg\n".
        assertEquals("bytes of " + name + "\n", new String(standIn.uploads.get(name), StandardCharsets.UTF_8));
    }

    @Test
    public void eachCallUploadsTheFile() throws Exception {
        FileUploadClass1 upload = new FileUploadClass1();
        assertUploaded("a.jpg", upload.saveFileToServer(file("a.jpg"), SERVICE + "uploadfile", 2011, "Learning"));
        assertUploaded("b.doc", upload.uploadFile("b", file("b.doc"), SERVICE + "UploadFile", "7", "3", "task", 60000L, 1));
        assertUploaded("c.png", upload.seveImageWithAlbumId("c", file("c.png"), SERVICE + "uploadfile", 2011, "Album", 9L));
        assertUploaded("d.mp4", upload.saveExtraCuricular("Dance", file("d.mp4"), SERVICE + "UploadFile", 2011, 5, "Extra", 501L));
    }

    @Test
    public void errorStatusGivesEmptyReply() throws Exception {
        FileUploadClass1 upload = new FileUploadClass1();
        String path = file("e.jpg"), bad = SERVICE + "nothing";
        assertEquals("", upload.saveFileToServer(path, bad, 2011, "Learning"));
        assertEquals("", upload.uploadFile("e", path, bad, "7", "3", "task", 0L, 0));
        assertEquals("", upload.seveImageWithAlbumId("e", path, bad, 2011, "Album", 9L));
        assertEquals("", upload.saveExtraCuricular("Dance", path, bad, 2011, 5, "Extra", 501L));
        // An empty uploads map shows that none of the four failing calls left a stored file.
        assertEquals(0, standIn.uploads.size());
    }
}
