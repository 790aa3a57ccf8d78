/*
 * Template whose public execute() simply delegates to the subclass's _execute() hook.
 */
package quaderix.commonmodule.executors;

public abstract class AbstractExecutor {

    public void execute(){
        _execute();
    }

    protected abstract void _execute();
}
