/*
 * Drives the reset-service-counters dialog, which implements the nested View interface and is
 * created by the constructor after background transmission in the engine is switched off. Counters
 * are read from all load cells through ServiceCountersManager and the largest lift and overload
 * counts are shown. A reset goes ahead only when the entered key equals the key generated from the
 * stored unique id, the key is not recorded as used, and its timestamp is under seven days old.
 * The reset sends a command on the focused stream, waits, re-reads the counters and marks the key
 * used once both maxima read zero. Key state is kept in fields that isKeyExpired updates and later
 * calls read.
 */
package com.telvevel.presenters;

import com.telvevel.core.device.Device;
import com.telvevel.core.device.ProductInfo;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.model.prototype.ServiceCounterKeyManager;
import com.telvevel.model.prototype.ServiceCountersManager;
import com.telvevel.model.prototype.ServiceKSettings;
import com.telvevel.views.ResetServiceCountersDialog;

public class ResetServiceCountersPresenter {
    private View m_view;
    private MenuPresenter m_menuPresenter;
    private AppEngine mAppEngine;

    ServiceCountersManager m_serviceCountersManager;
    ServiceCounterKeyManager m_keyManager;
    /**
     * Largest lift and overload counts over all load cells, as last returned by the counters
     * manager.
     */
    int m_maxLiftCount;
    int m_maxOverloadCount;
    int mCmdErrorStatus;
    
    /**
     * These key flags keep their values between calls; isKeyExpired changes them only when the
     * config loads with a timestamp and an unused key, and otherwise leaves earlier values in
     * place.
     */
    private boolean m_hasValidUUID;
    private boolean m_isKeyExpired;
    private boolean m_isKeyBeenUsed;
    private long m_elapsedTime;

    public ResetServiceCountersPresenter(MenuPresenter menuPresenter) {
        this.m_menuPresenter = menuPresenter;
        this.mAppEngine = m_menuPresenter.getAppEngine();
        
        m_keyManager = new ServiceCounterKeyManager();
        m_serviceCountersManager = new ServiceCountersManager(mAppEngine);
        m_isKeyExpired = false;
        m_hasValidUUID = false;
        m_isKeyBeenUsed = false;
        
        // init runs last, so the dialog receives a presenter whose engine and managers are already
        // set.
        init();
    }

    public MenuPresenter getMenuPresenter() {
        return m_menuPresenter;
    }

    private void init() {
        setAllowBackgroundXmitData(false);
        m_view = new ResetServiceCountersDialog(this);
    }

    public void queryAndDiplayServiceCounters(View view) {
        // Status 0 means the query worked; any other value shows "?" counts and "No Device!" and
        // disables the reset controls.
        int errorStatus = m_serviceCountersManager.queryServiceCountersOfAllLoadcells();
        if (errorStatus == 0) {
            m_maxLiftCount = m_serviceCountersManager.getMaxLiftCount();
            m_maxOverloadCount = m_serviceCountersManager.getMaxOverloadCount();

            view.displayLiftCount(Integer.toString(m_maxLiftCount));
            view.displayOverloadCount(Integer.toString(m_maxOverloadCount));
            view.displayDeviceName(getCurrentFocusedDeviceInfo());

            // Both maxima zero means nothing to clear, so the reset button is hidden and key entry
            // is locked.
            if((m_maxLiftCount == 0) && (m_maxOverloadCount == 0)) {
                view.resetButtonSetVisible(false);
                view.keyTextFieldSetEditable(false);
                view.showStatusMsg("Service Counters are zero. No need to reset!");
            } else {
                view.resetButtonSetVisible(true);
            }
        } else{
            view.resetButtonSetVisible(false);
            view.keyTextFieldSetEditable(false);

            view.displayDeviceName("No Device!");
            view.displayLiftCount("?");
            view.displayOverloadCount("?");
        }
    }

    /**
     * The expected key is regenerated from the current settings' unique id on every call and
     * compared ignoring case, so "abc123" matches "ABC123"; use and expiry are not checked here.
     */
    public boolean isThisKeyValid(String requestedKey) {
        final ServiceKSettings args = m_keyManager.getKsSettings();
        String UID = args.getUniqueId();
        String theKey = ServiceCounterKeyManager.generateKey(UID);

        boolean isKeyValid = requestedKey.equalsIgnoreCase(theKey);

        return isKeyValid;
    }

    public boolean isKeyExpired() {
        final int err = m_keyManager.loadKeyConfig();

        // 2: key configuration was loaded
        if (2 == err) {
            final ServiceKSettings args = m_keyManager.getKsSettings();
            String UID = args.getUniqueId();
            String timeStamp = ServiceCounterKeyManager.getTimeStamp(UID, "yyyy-MM-dd hh:mm:ss a");
            // A null timestamp leaves every key flag unchanged, so the method returns the previous
            // m_isKeyExpired.
            if(timeStamp != null) {
                m_isKeyBeenUsed = args.isKeyHasBeenUsed();
                if(!m_isKeyBeenUsed) {
                    long timeSince1970 = ServiceCounterKeyManager.getTimeSince1970(UID);
                    long timeNow = System.currentTimeMillis();
                    m_elapsedTime = timeNow - timeSince1970;
                    // Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, which
                    // fits in int before being widened to long.
                    long keyExpirationTime = 7 * 24 * 60 * 60 * 1000;
                    // A key stamped 3 days ago gives an elapsed time of about 259,200,000 ms,
                    // below the limit, so it is valid; at 8 days it counts as expired.
                    if(m_elapsedTime < keyExpirationTime){
                        m_hasValidUUID = true;
                        m_isKeyExpired = false;
                    }else {
                        m_isKeyExpired = true;
                    }
                }
            }
        }

        return m_isKeyExpired;
    }

    public boolean doesItHasValidUUID() {
        // Cleared first because isKeyExpired only ever sets it to true; the result is true only if
        // this load found an unused key inside the seven-day window.
        m_hasValidUUID = false;

        isKeyExpired();

        return m_hasValidUUID;
    }

    public void checkResetServiceCountersResult(View view) {
        int errStatus = m_serviceCountersManager.queryServiceCountersOfAllLoadcells();
        if (errStatus == 0){
            m_maxLiftCount = m_serviceCountersManager.getMaxLiftCount();
            m_maxOverloadCount = m_serviceCountersManager.getMaxOverloadCount();

            view.displayLiftCount(Integer.toString(m_maxLiftCount));
            view.displayOverloadCount(Integer.toString(m_maxOverloadCount));

            // Both maxima reading zero is taken as proof the reset worked; only then is the key
            // marked used and saved, so a failed attempt leaves the key reusable.
            if((m_maxLiftCount == 0) && (m_maxOverloadCount == 0)) {
                final ServiceKSettings args = m_keyManager.getKsSettings();
                args.setKeyHasBeenUsed(true);
                m_keyManager.saveKeyConfig();

                view.resetButtonSetVisible(false);
                view.keyTextFieldSetEditable(false);
                view.showStatusMsg("Service counters are successfully cleared!");
            } else {
                view.showStatusMsg("Service counters failed to clear!");
            }
        } else {
            view.showStatusMsg("Service counters failed to clear!");
            view.displayLiftCount("?");
            view.displayOverloadCount("?");
        }
    }

    public void resetServiceCounters(View view) {
        String requestedKey = view.getUserKey();
        
        // Keys of five characters or fewer are rejected before any key is generated or config
        // loaded.
        if (requestedKey == null || requestedKey.length() <= 5) {
            view.showStatusMsg("Invalid Key. Please enter a valid key.");
            return;
        }

        if (isThisKeyValid(requestedKey)) {
            // m_isKeyBeenUsed holds what the latest isKeyExpired call read, or false if none has
            // run yet; the next call reloads the config before testing expiry.
            if (!m_isKeyBeenUsed) {
                if (!isKeyExpired()) {
                    String cmdStr = "{FEFF3E=0199}";
                    // The command goes out through the menu presenter on the focused stream.
                    m_menuPresenter.ioStreamSend(cmdStr);

                    // give the device time to respond before querying the counters again
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only printed, and the counters are queried again
                        // anyway.
                        e.printStackTrace();
                    }

                    checkResetServiceCountersResult(view);
                } else {
                    view.showStatusMsg("This key is expired! Please request a new one.");
                }
            } else {
                view.showStatusMsg("This key has been used before. Please request a new one.");
            }
        } else {
            view.showStatusMsg("Invalid Key. Please enter a valid key.");
        }
    }

    public String getCurrentFocusedDeviceInfo() {
        // Starts as a single space; for device type 2 it becomes "Profile: <name> for ", and the
        // product name and " , id= <device id>" are then appended.
        String displayedDeviceName = " ";
        final Device device;

        device = mAppEngine.getFocusConnectedDevice().getDevice();
        if (device.getDeviceType() == 2) {
            displayedDeviceName = "Profile: " + device.getProfileName() + " for ";
        }

        displayedDeviceName = displayedDeviceName 
                + ProductInfo.getProductName(mAppEngine.getFocusConnectedDevice().getProductInfo().getProductID())
                + " , id= " + mAppEngine.getFocusConnectedDevice().getProductInfo().getDeviceID();

        return displayedDeviceName;
    }

    public void setAllowBackgroundXmitData(boolean allowFlag){
        mAppEngine.setAllowBackgroundXmitData(allowFlag);
    }

    public void ioStreamSend(String dataPacket){
        mAppEngine.getFocusIoStream().sendString(dataPacket);
    }

    /**
     * Presenter methods take the View as an argument rather than using m_view, so the caller must
     * pass the dialog in.
     */
    public interface View {
        void displayLiftCount(String liftCount);
        void displayOverloadCount(String overloadCount);
        void displayDeviceName(String DeviceName);
        void resetButtonSetVisible(boolean visible);
        void keyTextFieldSetEditable(boolean editable);
        String getUserKey();
        void showStatusMsg(String msg);
        void dispose();
    }
}
