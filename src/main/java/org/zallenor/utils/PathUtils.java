/*
 * Static file helpers that create and delete directories and files, each reporting failure as
 * false instead of throwing, and read the first line of a file. The nested Inject class manages
 * named debug config files in a hm_rtc_debug folder under external storage and builds every path
 * through getDir.
 */
package org.zallenor.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class PathUtils {
    private static final String TAG = "PathUtils";

    /**
     * 创建一个文件夹
     *
     * @param pathName
     * @return
     */
    public static boolean createDir(String pathName) {
        try {
            File newPath = new File(pathName);
            // An existing path counts as success only if it is a directory; an existing plain file
            // gives false.
            if (true == newPath.exists()) {
                //判断是不是一个目录
                return newPath.isDirectory();
            }
            // mkdir creates only the last path component. Its result is returned.
            return newPath.mkdir();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除目录及其中的文件
     *
     * @param pathName
     * @return
     */
    public static boolean deleteDir(String pathName) {
        // Deletes only the plain files directly inside; deleteFile skips subdirectories, so a
        // directory holding one fails the final delete and gives false. A missing path or a plain
        // file also gives false, and a null result from listFiles throws inside the try and gives
        // false.
        boolean ret = true;
        try {
            File File = new File(pathName);
            if (false == File.exists() || File.isFile()) {
                return false;
            }
            File[] allFiles = File.listFiles();
            for (File f : allFiles) {
                deleteFile(f);
            }
            ret = File.delete();
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * delete file
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Returns true only when an existing plain file was removed; null, missing paths and
        // directories give false.
        boolean ret = false;
        if (null == file) {
            return false;
        }
        try {
            if (false == file.exists() || file.isDirectory()) {
                return ret;
            }

            ret = file.delete();
            return ret;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * delete file
     *
     * @param pathName
     * @return
     */
    public static boolean deleteFile(String pathName) {
        boolean ret = false;
        try {
            File File = new File(pathName);
            if (false == File.exists() || File.isDirectory()) {
                return ret;
            }

            ret = File.delete();
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns only the first line; a missing file or a read error gives the empty string, while an
     * empty file gives null from readLine.
     */
    public static String readFileByLines(File file) {
        String ret = "";
        if ((null == file) || (false == file.exists())) {
            return "";
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            ret = reader.readLine();
            // Closing here and again in finally does no harm, since a second close of a
            // BufferedReader has no effect.
            reader.close();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

        return ret;
    }

    public static class Inject {
        private static final String DEBUG_DIR = "hm_rtc_debug";

        /**
         * True only for an existing plain file with that name in the debug folder.
         */
        public static boolean isExistConfigFile(String name) {
            return null != getConfigFile(name);
        }

        public static File getConfigFile(String name) {
            String filePath = getDir() + File.separator + name;

            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return file;
            }
            return null;
        }

        public static String getConfigFilePath(String name) {
            return getDir() + File.separator + name;
        }

        /**
         * Returns true whether or not a file existed and whether or not the delete succeeded.
         */
        public static boolean deleteConfigFile(String name) {
            File file = getConfigFile(name);
            if (null != file) {
                file.delete();
            }

            return true;
        }

        /**
         * Overwrites any existing file with content. The folder is not created here, so if
         * hm_rtc_debug is missing, creating the file throws and the method returns false.
         */
        public static boolean createConfigFile(String name, String content) {
            String filePath = getDir() + File.separator + name;
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                BufferedWriter bufferedWriter = null;
                Writer writer = new FileWriter(file, false);
                try {
                    bufferedWriter = new BufferedWriter(writer);
                    bufferedWriter.write(content);
                    bufferedWriter.close();
                } finally {
                    writer.close();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Uses the external storage path from Environment; the /sdcard fallback is used only if
         * that call throws.
         */
        private static String getDir() {
            String configDir = "/sdcard/" + DEBUG_DIR + "/";
            try {
                String exStorageDir = Environment.getExternalStorageDirectory().getPath();
                configDir = exStorageDir + File.separator + DEBUG_DIR;
                return configDir;
            } catch (Exception e) {
            }

            return configDir;
        }
    }

}
