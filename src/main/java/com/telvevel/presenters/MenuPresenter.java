/*
 * Acts as the controller behind the application menu: each execute method builds a dialog or
 * sub-presenter, most of them given this presenter so they can call back for data or report their
 * state. Some dialog kinds are limited to one open copy by boolean flags, which the execute method
 * raises before showing and only the matching set...Status method lowers again. Data requests from
 * dialogs are forwarded to the shared AppEngine, while m_configIoStreamId carries the stream
 * picked for configuration from setSelectedIoStreamIDForConfig to getConfigSerialConnection.
 */
package com.telvevel.presenters;

import com.telvevel.model.comm.SerialConnection;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.views.AboutDialog;
import com.telvevel.views.AcquireProfileDialog;
import com.telvevel.views.CommunicationSetupDialog;
import com.telvevel.views.FrameView;
import com.telvevel.views.IoStreamSelectionDialog;
import com.telvevel.views.MainView;
import com.telvevel.views.ProgramAppCodeDialog;
import com.telvevel.views.RequestHalfKeyDialog;
import com.telvevel.views.SerialPortSetupDialog;
import com.telvevel.views.UserPrivilegDialog;

import java.util.ArrayList;

public class MenuPresenter {
    private MainView m_mainView;
    /**
     * True while a communication setup dialog is marked open; it blocks a second one and also
     * blocks executeIoStreamSelectionDialog.
     */
    private boolean m_isComSetupDialogRunning;
    private boolean m_isSerialPortSetupDialogRunning;
    /**
     * Not set in the constructor, so it starts at Java's default false; it blocks both the
     * app-code dialog and the stream selection dialog.
     */
    private boolean m_isProgramAppCodeDialogRunning;
    private boolean m_isAcquireProfileDialogRunning;
    private AppEngine mAppEngine;
    /**
     * Stays 0 until setSelectedIoStreamIDForConfig is called, so getConfigSerialConnection uses
     * stream 0 before any selection.
     */
    private int m_configIoStreamId = 0;

    public MenuPresenter(MainView mainView, AppEngine appEngine) {
        this.m_mainView = mainView;
        this.mAppEngine = appEngine;
        
        m_isComSetupDialogRunning = false;
        m_isSerialPortSetupDialogRunning = false;
    }

    public void executeComSetupDialog() {
        if (!m_isComSetupDialogRunning) {
            // The flag is raised here and never lowered in this class; unless
            // setComSetupDialogIsRunningStatus(false) is called, later calls do nothing.
            m_isComSetupDialogRunning = true;

            final CommunicationSetupDialog setupDialog; 
            setupDialog = new CommunicationSetupDialog(this);

            setupDialog.setVisible(true);
        }
    }

    public void setComSetupDialogIsRunningStatus(boolean isRunning) {
        m_isComSetupDialogRunning = isRunning;
    }

    public void executeSerialPortSetupDialog() {
        if (!m_isSerialPortSetupDialogRunning) {
            m_isSerialPortSetupDialogRunning = true;

            final SerialPortSetupDialog setupDialog;
            setupDialog = new SerialPortSetupDialog(this);

            setupDialog.setVisible(true);
        }
    }

    public void setSerialPortDialogIsRunningStatus(boolean isRunning) {
        m_isSerialPortSetupDialogRunning = isRunning;
    }

    public void executeIoStreamSelectionDialog() {
        // Has no flag of its own, so several selection dialogs can be opened; it is refused only
        // while the setup or app-code dialog is marked running.
        if (!m_isComSetupDialogRunning 
                && !m_isProgramAppCodeDialogRunning) {
            final IoStreamSelectionDialog setupDialog;
            setupDialog = new IoStreamSelectionDialog(this);

            setupDialog.setVisible(true);
        }
    }

    public ArrayList<String> getComStreamNames() {
        return mAppEngine.getComStreamNames();
    }

    public int getFocusIoStreamIndex() {
        return mAppEngine.getFocusIoStreamIndex();
    }

    public int getStreamType(int streamId) {
        return mAppEngine.getIoStream(streamId).getStreamType();
    }

    public void setSelectedIoStreamIDForConfig(int streamId) {
        m_configIoStreamId = streamId;
    }

    /**
     * Uses whichever stream id was last stored by setSelectedIoStreamIDForConfig, not the focused
     * stream.
     */
    public SerialConnection getConfigSerialConnection(){
        return mAppEngine.getSerialConnection(m_configIoStreamId);
    }

    public void executeProgramAppCodesDialog() {
        if (!m_isProgramAppCodeDialogRunning) {
            m_isProgramAppCodeDialogRunning = true;

            final ProgramAppCodeDialog setupDialog;
            setupDialog = new ProgramAppCodeDialog(this);

            setupDialog.setVisible(true);
        }
    }

    public void setSelectedProgramAppCodeDialogStatus(boolean isRunning) {
        m_isProgramAppCodeDialogRunning = isRunning;
    }

    public void getDeviceProfileFromFile() {
        // A new loader presenter is built on each call, given the main frame as parent and the
        // shared engine, and the load starts at once.
        final GetDeviceProfileFromFilePresenter getProfileObj;
        getProfileObj = new GetDeviceProfileFromFilePresenter(getFrameView(), mAppEngine);
        getProfileObj.loadDeviceProfile();
    }

    public void executedHelp() {

    }

    public void executeAboutDialog() {
        final AboutDialog aboutDialog = new AboutDialog(this);
        // With the dialog modal, setVisible(true) does not return until the dialog is closed,
        // which is why no running flag is kept for it.
        aboutDialog.setModal(true);
        aboutDialog.setVisible(true);
    }

    public void executeAcquireProfileFromDeviceDialog() {
        // The same flag also makes executeCloneProfileToDeviceDialog do nothing while an acquire
        // dialog is marked running.
        if (!m_isAcquireProfileDialogRunning) {
            m_isAcquireProfileDialogRunning = true;

            final AcquireProfileDialog setupDialog;
            setupDialog = new AcquireProfileDialog(this);
            setupDialog.setModal(true);

            setupDialog.setVisible(true);
        }
    }

    public void executeCloneProfileToDeviceDialog() {
        if (!m_isAcquireProfileDialogRunning) {
            // The clone presenter is constructed and not kept here; its constructor does the work.
            new CloneProfileToDevicePresenter(this, mAppEngine);
        }
    }

    public void setSelectedAcquireProfileDialogStatus(boolean isRunning) {
        m_isAcquireProfileDialogRunning = isRunning;
    }

    /**
     * Neither this dialog nor the half-key dialog is guarded, so repeated menu picks can open
     * several copies.
     */
    public void executeUserPrivilegeDialog() {
        final UserPrivilegDialog userPrivilegeDialog;
        userPrivilegeDialog = new UserPrivilegDialog(this);

        userPrivilegeDialog.setVisible(true);
    }
    
    public void executeRequestHalfKeyDialog() {
        final RequestHalfKeyDialog requestHalfKeyDialog;
        requestHalfKeyDialog = new RequestHalfKeyDialog(this);

        requestHalfKeyDialog.setVisible(true);
    }

    public void executeResetServiceCountersDialog() {
        // Constructing the presenter is all that is needed: its constructor switches off
        // background transmission and creates the reset dialog.
        new ResetServiceCountersPresenter(this);
    }

    public void ioStreamSend(String dataPacket){
        // Sends to the engine's currently focused stream, not to m_configIoStreamId.
        mAppEngine.getFocusIoStream().sendString(dataPacket);
    }

    public void setRunMode(int mode) {
        // The mode is written into the engine's run-mode object first and that same object is then
        // published, so subscribers receive the updated mode.
        mAppEngine.getAppRunMode().setRunMode(mode);
        mAppEngine.getAppRunModeEventBus().publish(mAppEngine.getAppRunMode());
    }
    
    public FrameView getFrameView() {
        return m_mainView.getFrameView();
    }
    
    public void setFocusIoStream(int index) {
        // Delegates to a static method on AppEnginePresenter rather than going through mAppEngine.
        AppEnginePresenter.setFocusIoStream(index);
    }
    
    public AppEngine getAppEngine() {
        return mAppEngine;
    }
}
