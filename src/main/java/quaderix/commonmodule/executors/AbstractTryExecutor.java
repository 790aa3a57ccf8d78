/*
 * Wraps the inherited execute() so that any Exception from _execute() is logged through LogService
 * and swallowed; other Throwables still propagate.
 */
package quaderix.commonmodule.executors;

import quaderix.commonmodule.services.LogService;

public abstract class AbstractTryExecutor extends AbstractExecutor{

    public void execute(){
        try {
            super.execute();
        }catch (Exception ex){
            LogService.e(this.getClass(), ex);
        }
    }

}
