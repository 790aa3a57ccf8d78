/*
 * Runs one fixed task on the main thread after a delay. schedule first removes any pending post of
 * that task, so a new call restarts the countdown rather than adding a second run.
 */
package app.helpers;

import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

public class DelayedAction {


    private Handler handler;
    private Runnable task;
    private boolean scheduled=false;

    public DelayedAction(Runnable task){

        this.task=task;
        this.handler=new Handler(Looper.getMainLooper());

    }


    public void schedule(long timeout){
        cancel();
        handler.postDelayed(task,timeout);
    }

    public void cancel(){
        try{
            handler.removeCallbacks(task);
        }
        catch (Exception e){
            Logger.logThrowable(getClass(),e);
        }

    }
}
