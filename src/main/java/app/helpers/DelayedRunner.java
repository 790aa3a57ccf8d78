/*
 * Runs a single task after a delay on the looper of the thread that calls schedule, replacing any
 * task scheduled before it. The no-argument Handler needs a Looper on that thread. cancel removes
 * the pending post and drops both references.
 */
package app.helpers;

import android.os.Handler;

public class DelayedRunner {

    private Handler handler;
    private Runnable task;

    private void cancelPending(){
        if(handler!=null && task!=null){
            try {
                handler.removeCallbacks(task);
            }
            catch (Exception ignored){}
        }
    }
    public void cancel(){
        if(task!=null){
            cancelPending();
            task=null;
        }
        handler=null;
    }

    public void schedule(Runnable task,long millis) {
        cancel();
        handler=new Handler();
        this.task=task;
        handler.postDelayed(task,millis);
    }
}
