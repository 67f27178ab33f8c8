/*
 * Runs the app from the command line. main applies the --set pairs to a copied asset tree and
 * resource APK, writes a test config that points at both, runs this class's test through JUnit and
 * exits with its outcome. run() gets the raw arguments back from a system property and parses them
 * again for --launch, --png and the steps. It then launches the activity through Host, settles it,
 * plays each step in order and saves a screenshot.
 */
package com.taldatec.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The start command: ./start [--launch ACTIVITY] [--set KEY=VALUE]... [--png FILE] STEP...
 * Runs the app under Robolectric, launching the manifest's launcher or the named activity, then
 * plays each step (README, "The start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Robolectric loads this class again in its sandbox, so the arguments travel as a property. */
    private static final String ARGS = "start.args";

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // Only --set matters here. A pair splits at its first '=', so "a=b=c" stores key "a" with
        // value "b=c", and a pair without '=' throws StringIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--set")) {
                String pair = args[++i];
                settings.setProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        System.setProperty(ARGS, String.join("\n", args));
        // Must run before JUnitCore, so the copied assets and the config exist when the test
        // starts.
        writeConfig(settings);
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points Robolectric at a copy of the assets whose property.cfg carries the --set values. */
    private static void writeConfig(Properties settings) throws Exception {
        Path assets = Paths.get("target/start/assets");
        // Files.walk yields each directory before its contents, so directories exist before files
        // are copied into them; the root itself relativizes to an empty path and maps onto the
        // copy's root.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/assets"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = assets.resolve(Paths.get("src/main/assets").relativize(file));
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        if (!settings.isEmpty()) {
            List<String> lines = new ArrayList<>(Files.readAllLines(assets.resolve("property.cfg")));
            for (String key : settings.stringPropertyNames()) {
                // Removes each earlier line for the key, written "key=" or "key =" after trimming,
                // and appends the new one: "--set k=v" drops " k = x" and adds "k=v" at the end of
                // the file.
                lines.removeIf(line -> line.trim().startsWith(key + "=") || line.trim().startsWith(key + " ="));
                lines.add(key + "=" + settings.getProperty(key));
            }
            Files.write(assets.resolve("property.cfg"), lines);
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("target/test-classes/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        config.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        // The resource APK carries the assets too, and Robolectric reads them from there.
        Path apk = Paths.get("target/start/security.ap_").toAbsolutePath();
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk, StandardCopyOption.REPLACE_EXISTING);
        // The ClassLoader cast selects that overload, and the replaced entry is written back into
        // the copied APK when the zip file system closes.
        try (FileSystem zip = FileSystems.newFileSystem(apk, (ClassLoader) null)) {
            Files.copy(assets.resolve("property.cfg"), zip.getPath("assets/property.cfg"), StandardCopyOption.REPLACE_EXISTING);
        }
        config.setProperty("android_resource_apk", apk.toString());
        File out = new File("target/start/com/android/tools/test_config.properties");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            config.store(stream, "written by the start command");
        }
    }

    @Test
    public void run() throws Exception {
        String launch = "com.taltevel.channel.MainActivity";
        String png = "target/start/screen.png";
        List<String> steps = new ArrayList<>();
        // The -1 limit keeps empty pieces: with no arguments the property is "" and splits to one
        // empty string, which the isEmpty check skips, so no steps run.
        String[] args = System.getProperty(ARGS).split("\n", -1);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--launch")) {
                launch = args[++i];
            } else if (args[i].equals("--png")) {
                png = args[++i];
            } else if (args[i].equals("--set")) {
                // Skips the value that main already wrote into property.cfg.
                i++;
            } else if (!args[i].isEmpty()) {
                steps.add(args[i]);
            }
        }
        Host host = new Host();
        host.launch(Class.forName(launch).asSubclass(Activity.class));
        host.settle();
        for (String step : steps) {
            System.out.println("[host] step: " + step);
            host.step(step);
        }
        host.screenshot(new File(png));
    }
}
