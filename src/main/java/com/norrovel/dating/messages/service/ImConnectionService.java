/*
 * Drives the IM connection on the service worker thread. A CLOSE request closes the connection,
 * and an already authenticated connection only reports success. Otherwise the service runs up to
 * eight login passes. Each pass is a small state machine over IMLOGINTYPE strings, calling
 * loginIm, getNewImToken or loginData depending on the level the previous step returned, and
 * stopping at SUCCESS. Progress and outcome are published as IMLoginStateEvent on the default
 * EventBus. All work happens in requestWork, and doWork has no body.
 */
package com.norrovel.dating.messages.service;

import android.content.Intent;

import com.norrovel.dating.lib.constant.im.IMType.IMLOGINTYPE;
import com.norrovel.dating.lib.event.IMLoginStateEvent;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.observable.IMConnectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: IM服务
 */
public class ImConnectionService extends IMBaseService {

    public static final String RESTART_TYPE = "RESTART_TYPE";
    /**
     * Upper bound on passes through the login loop in requestWork.
     */
    private static final int RE_TRY_NUMBER = 8;
    /**
     * Defaults to RESTART and is replaced by the RESTART_TYPE extra whenever extras exist; a
     * missing extra gives null, which is neither CLOSE nor LOGIN, so it behaves like a restart.
     */
    private String mRestartType = StartServiceType.TYPE.RESTART.toString();

    public ImConnectionService() {
        super(ImConnectionService.class.getName());
    }

    public ImConnectionService(String name) {
        super(name);
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_im_connection);
    }

    @Override
    public List requestWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mRestartType = intent.getExtras().getString(RESTART_TYPE);
        }
        // CLOSE only closes the connection; no login event is posted or cached.
        if (StartServiceType.TYPE.CLOSE.toString().equals(mRestartType)) {
            IMConnection.getInstance().closeConnection();
        } else if (!IMConnection.getInstance().isLocalAuthenticated()) {
            EventBus.getDefault().post(new IMLoginStateEvent(IMLOGINTYPE.LOADING.toString()));
            int count = 0;
            String level = IMLOGINTYPE.CONNECTION.toString();
            IMConnectionUtils imConnectionUtils = new IMConnectionUtils();
            // One pass can run up to three steps, because each step's result is checked by the
            // next test. Example: loginIm returns OVERDUE, getNewImToken then returns
            // NEWTOKEN_OVERDUE, and loginData runs in the same pass.
            while (count < RE_TRY_NUMBER) {
                count++;
                System.out.println("SMACK: " + ImConnectionService.class.getName() + " start connect im count=" + count);
                if (level.equals(IMLOGINTYPE.CONNECTION.toString()) || level.equals(IMLOGINTYPE.NEWTOKEN_SUCCESS.toString()) || level.equals(IMLOGINTYPE.LOGIN_SUCCESS.toString())) {
                    // The flag passed to loginIm is false only when the restart type is LOGIN.
                    level = imConnectionUtils.loginIm(!StartServiceType.TYPE.LOGIN.toString().equals(mRestartType));
                    // RECONNECTION ends the work at once, with no FAIL state cached or posted.
                    if(level.equals(IMLOGINTYPE.RECONNECTION.toString())){
                        return null;
                    }
                }
                if (level.equals(IMLOGINTYPE.OVERDUE.toString()) || level.equals(IMLOGINTYPE.NEWTOKEN_CONNECTION.toString())) {
                    level = imConnectionUtils.getNewImToken();
                }
                if (level.equals(IMLOGINTYPE.NEWTOKEN_OVERDUE.toString()) || level.equals(IMLOGINTYPE.LOGIN_CONNECTION.toString())) {
                    level = imConnectionUtils.loginData();
                }
                System.out.println("SMACK: " + ImConnectionService.class.getName() + " end connect im count=" + count + ",IMLOGINTYPE=" + level);
                // A level that matches none of the three tests and is not SUCCESS stays unchanged,
                // so the remaining passes call no step until the count reaches eight.
                if (level.equals(IMLOGINTYPE.SUCCESS.toString())) {
                    break;
                }
            }
            // Reached after a SUCCESS break or after eight passes; only the non-success case
            // caches FAIL and posts it.
            if (!level.equals(IMLOGINTYPE.SUCCESS.toString())) {
                CacheUtils.getInstance().setIMLoginState(IMLOGINTYPE.FAIL.toString());
                EventBus.getDefault().post(new IMLoginStateEvent(IMLOGINTYPE.FAIL.toString()));
            }
        }else{
            // The connection is already authenticated, so success is cached and posted without
            // touching it.
            CacheUtils.getInstance().setIMLoginState(IMLOGINTYPE.SUCCESS.toString());
            EventBus.getDefault().post(new IMLoginStateEvent(IMLOGINTYPE.SUCCESS.toString()));
        }
        // Always null, so doWork receives null in every case.
        return null;
    }

    @Override
    public void doWork(List list) {

    }
}
