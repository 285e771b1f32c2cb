/*
 * Launches the game's Main with a game directory put ahead of the other arguments, writes and
 * reads UTF-8 files for the tests, and captures what a step prints. capture swaps System.out and
 * System.err for one shared stream and puts both back in finally, so later tests print normally
 * even when the step throws; the captured text is then lost along with the exception. rows reads
 * the lines list of the open screen through Ref, so a ResultGui must be showing when it is called.
 */
package rcp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;

/** Test helper: starts the game in a folder, writes files, captures what is printed. */
final class Play {
    interface Step {
        void run() throws Exception;
    }

    private Play() {}

    static Main start(File dir, String... args) throws Exception {
        // Two extra slots hold the directory pair; for example, start(dir, "--remote") passes
        // --gameDir, dir's path, --remote.
        String[] all = new String[args.length + 2];
        all[0] = "--gameDir";
        all[1] = dir.getPath();
        System.arraycopy(args, 0, all, 2, args.length);
        return Main.start(all);
    }

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static String capture(Step step) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(bytes, true, "UTF-8");
        System.setOut(both);
        System.setErr(both);
        try {
            step.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Every row of the open result screen. */
    @SuppressWarnings("unchecked")
    static List<String> rows(Main game) {
        return (List<String>) Ref.get(game.mc.field_71462_r, ResultGui.class, "lines");
    }
}
