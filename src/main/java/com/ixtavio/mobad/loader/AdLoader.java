/*
 * Runs one ad load in two phases, data then resources, with a state machine deciding which step
 * may run next. Subclasses implement doLoadData, doLoadResource and doCancel; loadData,
 * loadResource and cancel move the machine and invoke them, and subclasses report results through
 * the notify and finish methods, which move it again and call the listener. The expected order is
 * loadData, a data success, then loadResource.
 */
package com.ixtavio.mobad.loader;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.state.StateMachine;

import java.util.concurrent.Callable;

/**
 * 广告加载器抽象类
 * <p>
 * States: 1 init, 2 loading data, 3 data loaded, 4 data load failed,
 * 5 loading resource, 6 resource loaded, 7 resource load failed, 8 cancelled.
 */
public abstract class AdLoader implements Loadable {
    private static final String TAG = "ALoader";
    /**
     * state machine.
     */
    private StateMachine stateMachine;

    protected Loadable.LoadListener listener;

    public AdLoader(Loadable.LoadListener listener) {
        this.listener = listener;
        // Each state except cancelled may move to cancelled and nothing leaves cancelled, so
        // cancel is final; the failed and resource-loaded states lead nowhere else.
        stateMachine = (new StateMachine.Builder(1)).setTag("ALoader").addTransitions(1, 2, 8)
                .addTransitions(2, 3, 4, 8).addTransitions(3, 5, 8)
                .addTransitions(4, 8).addTransitions(5, 6, 7, 8)
                .addTransitions(6, 8).addTransitions(7, 8)
                .build();
    }

    /**
     * This function is supposed to load data.
     */
    protected abstract void doLoadData();

    /**
     * This function is supposed to load resources.
     */
    protected abstract void doLoadResource();

    /**
     * This function is supposed to cancel loading.
     */
    protected abstract void doCancel();

    @Override
    public void loadData() {
        int state = stateMachine.moveToWithAction(2, new Callable<Boolean>() {
            public Boolean execute() throws Exception {
                doLoadData();
                return true;
            }

            @Override
            public Boolean call() throws Exception {
                return this.execute();
            }
        });
        // A mismatch is only logged; nothing is thrown or passed to the listener.
        if (state != 2) {
            AdLog.debug(TAG, "loadData()", "error state=", state, "=", 2);
        }
    }

    protected boolean notifyLoadSucc(AdData adData) {
        int state = stateMachine.moveFromTo(2, 3);
        // The listener hears of success only when the move lands in data loaded; a result of
        // cancelled is expected after cancel, so only other results are logged.
        if (state == 3) {
            if (listener != null) {
                listener.onLoadSucc(adData);
            }
            return true;
        } else if (state != 8) {
            AdLog.info(TAG, "onLoadSucc()", "error state=", state, "=", 3);
        }
        return false;
    }

    /**
     * Like notifyLoadSucc but runs the given callable with the move to data loaded.
     */
    protected boolean finishWithSuccess(Callable<Boolean> callable, AdData adData) {
        int state = stateMachine.moveToWithAction(3, callable);
        if (state == 3) {
            if (listener != null) {
                listener.onLoadSucc(adData);
            }
            return true;
        } else if (state != 8) {
            AdLog.info(TAG, "onLoadSucc()", "error state=", state, "=", 3);
        }
        return false;
    }

    protected boolean notifyLoadFail(AdData adData) {
        // Only loading data may move to data load failed, so a failure reported in another phase
        // does not reach the listener.
        int state = stateMachine.moveTo(4);
        if (state == 4) {
            if (listener != null) {
                listener.onLoadFail(adData);
            }
            return true;
        } else if (state != 8) {
            AdLog.info(TAG, "onLoadFail()", "error state=", state, "=", 4);
        }
        return false;
    }

    /**
     * Resource outcomes return no flag, unlike the data-phase notifiers.
     */
    protected void notifyResourceSucc(AdData adData) {
        int state = stateMachine.moveTo(6);
        if (state == 6) {
            if (listener != null) {
                listener.onLoadResourceSucc(adData);
            }
        } else if (state != 8) {
            AdLog.info(TAG, "onLoadResourceSucc()", "error state=", state, "=", 6);
        }
    }

    protected void notifyResourceFail(AdData adData) {
        int state = stateMachine.moveTo(7);
        if (state == 7) {
            if (listener != null) {
                listener.onLoadResourceFail(adData);
            }
        } else if (state != 8) {
            AdLog.info(TAG, "onLoadResourceFail()", "error state=", state, "=", 7);
        }
    }

    @Override
    public void loadResource() {
        // Allowed only from data loaded; otherwise failure code 11022 goes through
        // notifyResourceFail and doLoadResource is skipped.
        int state = stateMachine.moveTo(5);
        if (5 != state) {
            notifyResourceFail(new AdData(11022, "Unknown error. "));
            AdLog.debug(TAG, "loadResource()", "error state=", state, "=", 5);
            return;
        }
        doLoadResource();
    }

    /**
     * Cancels loading.
     */
    public void cancel() {
        // The resulting state is not checked, so cancel gives no sign whether the move happened.
        stateMachine.moveToWithAction(8, new Callable<Boolean>() {
            public Boolean execute() throws Exception {
                doCancel();
                return true;
            }

            @Override
            public Boolean call() throws Exception {
                return this.execute();
            }
        });
    }

    public int getState() {
        return stateMachine.getState();
    }
}
