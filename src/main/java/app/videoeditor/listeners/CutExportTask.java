/*
 * A delayed task that trims the file it was given to the timing screen's startPosition to
 * endPosition range. It writes the result to getDestinationPath and passes the timing's listener
 * to VideoTrimmer.trim. The start, end and destination are read when doWork runs, not when the
 * task is built.
 */
package app.videoeditor.listeners;

import app.brinomex.task.TaskScheduler.DelayedTask;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

import java.io.File;

public class CutExportTask extends DelayedTask {
    public final BrinoMexTiming timing;
    public final File outputFile;

    public CutExportTask(BrinoMexTiming timing, String taskId, long delayMs, String key, File outputFile) {
        super(taskId, delayMs, key);
        this.timing = timing;
        this.outputFile = outputFile;
    }

    @Override
    public void doWork() {
        try {
            String destinationPath = this.timing.getDestinationPath();
            VideoTrimmer.trim(this.outputFile, destinationPath, this.timing.startPosition, this.timing.endPosition, this.timing.listener);
        } catch (Throwable th) {
            // Any Throwable, errors included, goes to the default uncaught exception handler
            // instead of propagating out of doWork.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
