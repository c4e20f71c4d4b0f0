/*
 * Loads the APK's extra dex files into the running class loader. install copies each classesN.dex,
 * from N = 2 up to the first missing number, into its own zip under code_cache/secondary-dexes. It
 * then uses reflection to build dex elements for those zips and append them to the loader's
 * pathList. vmMultidexCapable is worked out once from java.vm.version when the class loads.
 */
package multidex;

import android.content.Context;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Secondary dex install for VMs without native multidex (Dalvik before 2.1): classes2.dex,
 * classes3.dex ... of the APK are extracted and appended to the app class loader's dex elements.
 */
public final class DexInstaller {
    public static final boolean vmMultidexCapable = isVmMultidexCapable(System.getProperty("java.vm.version"));

    /**
     * Accepts major.minor with an optional .patch, and the whole string must match. For example,
     * "2.1.0" gives 2 and 1, so true; "3.0" is true; "2.0.1" and "1.6.0" are false; null or text
     * like "2.1-beta" does not match and gives false.
     */
    static boolean isVmMultidexCapable(String version) {
        Matcher matcher = version == null ? null : Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version);
        if (matcher == null || !matcher.matches()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        return major > 2 || (major == 2 && Integer.parseInt(matcher.group(2)) >= 1);
    }

    public static void install(Context context, File sourceApk, File dataDir) throws Exception {
        ClassLoader loader = context.getClassLoader();
        // Without a BaseDexClassLoader there is no pathList to patch, so the method returns
        // without installing anything.
        if (!(loader instanceof BaseDexClassLoader)) {
            Log.e("MultiDex", "Context class loader is null or not dex-capable. Must be running in test mode. Skip patching.");
            return;
        }
        File dexDir = new File(dataDir, "code_cache/secondary-dexes");
        // A directory that does not exist and cannot be created is fatal, since every extracted
        // zip is written there.
        if (!dexDir.isDirectory() && !dexDir.mkdirs()) {
            throw new IOException("Failed to create dex directory " + dexDir.getPath());
        }
        ArrayList<File> files = new ArrayList<>();
        try (ZipFile apk = new ZipFile(sourceApk)) {
            // Numbering stops at the first missing entry, so with classes2 and classes4 but no
            // classes3, only classes2 is installed.
            for (int i = 2; ; i++) {
                ZipEntry entry = apk.getEntry("classes" + i + ".dex");
                if (entry == null) {
                    break;
                }
                // Each dex is re-wrapped as the single entry classes.dex of a zip named after the
                // APK, e.g. base.apk.classes2.zip; an existing file of that name is overwritten.
                File out = new File(dexDir, sourceApk.getName() + ".classes" + i + ".zip");
                try (InputStream in = apk.getInputStream(entry);
                     ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
                    zip.putNextEntry(new ZipEntry("classes.dex"));
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                    zip.closeEntry();
                }
                files.add(out);
            }
        }
        // With no secondary dex found, the class loader is left untouched.
        if (files.isEmpty()) {
            return;
        }
        Object pathList = field(loader.getClass(), "pathList").get(loader);
        Field elementsField = field(pathList.getClass(), "dexElements");
        Method makeDexElements = pathList.getClass().getDeclaredMethod("makeDexElements", ArrayList.class, File.class, ArrayList.class);
        makeDexElements.setAccessible(true);
        Object[] old = (Object[]) elementsField.get(pathList);
        Object[] extra = (Object[]) makeDexElements.invoke(pathList, files, dexDir, new ArrayList<IOException>());
        // The new array keeps the loader's own element type and puts the existing elements first,
        // so classes already on the path are found before the added ones.
        Object[] all = (Object[]) Array.newInstance(old.getClass().getComponentType(), old.length + extra.length);
        System.arraycopy(old, 0, all, 0, old.length);
        System.arraycopy(extra, 0, all, old.length, extra.length);
        elementsField.set(pathList, all);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks up from the given class, because the field may be declared on a superclass.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + type);
    }
}
