/*
 * Background task that builds the thumbnail strip of a TiminingView. It reads the video's duration
 * and takes evenly spaced frames at the closest sync points. Each frame is scaled to a square the
 * size of the view's frame height. The finished set goes to InvalidateTask on the main thread,
 * which stores it on the view and redraws it.
 */
package app.brinomex.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LongSparseArray;

import app.brinomex.task.MainThreadDispatcher;
import app.brinomex.task.TaskScheduler;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.TiminingView;

public class FrameExtractTask extends TaskScheduler.DelayedTask {
    public final TiminingView view;
    public final int stripWidth;

    public FrameExtractTask(TiminingView view, String tag,long delay,String key,int stripWidth) {
        super(tag,delay,key);

        this.view=view;
        this.stripWidth=stripWidth;
    }

    @Override
    public void doWork() {
        MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
        try {
            LongSparseArray<Bitmap> frames=new LongSparseArray<Bitmap>();
            mediaMetadataRetriever.setDataSource(view.getContext(),view.videoUri);
            // Duration metadata is in milliseconds; multiplying by 1000 gives the microseconds
            // that getFrameAtTime expects.
            long videoLength=Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))*1000L;
            // Frames are square, so each frame's width in the strip equals the view's frame
            // height.
            int frameWidth=view.frameHeight;
            // Rounds up. For example, stripWidth 1000 with frameHeight 120 gives ceil(8.33) = 9
            // frames, spaced 1,333,333 µs apart.
            int frameNum=(int) Math.ceil((float) stripWidth/frameWidth);
            long videoIntervalTime=videoLength/frameNum;

            for(int i=0;i<frameNum;i++){
                Bitmap bitmap=mediaMetadataRetriever.getFrameAtTime(videoIntervalTime*i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmap=Bitmap.createScaledBitmap(bitmap,frameWidth,frameWidth,false);
                frames.put(i,bitmap);
            }

            InvalidateTask invalidateTask=new InvalidateTask(view,frames);
            // The bitmaps are built on this worker thread, but the view is touched only on the
            // main thread, through this post.
            MainThreadDispatcher.mainHandler.postDelayed(invalidateTask,0);
        }catch(Exception ex){
            ex.printStackTrace();
        }catch(Throwable ex){
            // Errors that are not exceptions go to the default uncaught handler instead of only
            // being printed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),ex);
        }finally{
            // Released on every path, so a failed read does not keep the native retriever.
            try{
                mediaMetadataRetriever.release();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
