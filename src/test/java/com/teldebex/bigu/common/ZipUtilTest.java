/*
 * Builds small archives with GBK-encoded entry names, runs ZipUtil.unzip on them, and checks the
 * unpacked files, that the archive is no longer held open, that entries climbing out of the target
 * folder are skipped, and that an unreadable archive yields false.
 */
package com.teldebex.bigu.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * ZipUtil.unzip unpacks the course-ware archives that MyCourseWareViewerAct shows.
 */
public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate name and content, so an odd count fails on the missing content; contents
     * are stored as UTF-8 bytes. tmp.newFile allows one call per test for this name.
     */
    private File zip(String... namesAndContents) throws IOException {
        File file = tmp.newFile("cw.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        // Names are written in GBK without the UTF-8 flag, as the course-ware archives are.
        out.setEncoding("GBK");
        for (int i = 0; i < namesAndContents.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndContents[i]));
            out.write(namesAndContents[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    /** The files this process holds open, by /proc/self/fd. */
    private static List<String> openFiles() throws IOException {
        List<String> open = new ArrayList<>();
        // Each entry under /proc/self/fd is a link to an open file, so this needs a Linux /proc
        // file system.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    open.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException e) {
                    // closed while listed
                }
            }
        }
        return open;
    }

    @Test
    public void unzipsGbkNamesIntoTheirFoldersAndLetsTheArchiveGo() throws IOException {
        File zip = zip("课件/第1页.jpg", "page one", "2.jpg", "page two");
        File target = new File(tmp.getRoot(), "cw");

        assertTrue(ZipUtil.unzip(zip.getPath(), target.getPath()));
        // Compared by canonical path, as the fd links are resolved paths; a match would mean unzip
        // left the archive open.
        assertFalse(openFiles().contains(zip.getCanonicalPath()));

        assertArrayEquals("page one".getBytes("UTF-8"), Files.readAllBytes(new File(target, "课件/第1页.jpg").toPath()));
        assertArrayEquals("page two".getBytes("UTF-8"), Files.readAllBytes(new File(target, "2.jpg").toPath()));
    }

    @Test
    public void skipsEntriesThatLeaveTheTargetFolder() throws IOException {
        // The ../ entry would land beside the target folder; the normal entry after it checks that
        // skipping it does not stop extraction.
        File zip = zip("../outside.txt", "escaped", "1.jpg", "page");
        File target = new File(tmp.getRoot(), "cw");

        assertTrue(ZipUtil.unzip(zip.getPath(), target.getPath()));

        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertTrue(new File(target, "1.jpg").exists());
    }

    @Test
    public void reportsAnArchiveThatCannotBeRead() throws IOException {
        File notZip = tmp.newFile("cw.zip");
        Files.write(notZip.toPath(), "not a zip".getBytes("UTF-8"));

        // Plain text has no zip structure, so unzip must return false here rather than throw.
        assertFalse(ZipUtil.unzip(notZip.getPath(), new File(tmp.getRoot(), "cw").getPath()));
    }
}
