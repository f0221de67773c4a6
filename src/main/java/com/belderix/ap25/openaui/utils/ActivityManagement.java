/*
 * Tracks activities in three static lists of weak references: one general list and two separate
 * groups, so each group can be finished with one call. Instances only create the lists and add
 * entries. The static finish methods and getCurrentActivity share those lists, and they return
 * early while no instance has ever been built. The tail of the general list counts as the current
 * screen.
 */
package com.belderix.ap25.openaui.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ActivityManagement {


    /**
     * Weak references let a destroyed activity be garbage collected while it is still listed.
     * Entries stay in insertion order, newest last.
     */
    private static LinkedList<WeakReference<FragmentActivity>> activityList;
    /**
     * These groups are finished only by removeRegisterAll and removePairDeviceAll, and
     * getCurrentActivity never reads them.
     */
    private static LinkedList<WeakReference<FragmentActivity>> activityListRegister;
    private static LinkedList<WeakReference<FragmentActivity>> activityListPairDevice;
    private static ActivityManagement instance;

    /**
     * Creates only the lists that are still null, so a second instance keeps the entries already
     * recorded.
     */
    public ActivityManagement() {
        if (activityList == null) {
            activityList = new LinkedList<>();
        }
        if (activityListRegister == null) {
            activityListRegister = new LinkedList<>();
        }
        if (activityListPairDevice == null) {
            activityListPairDevice = new LinkedList<>();
        }
    }


    public static ActivityManagement getInstance() {
        if (instance == null) {
            instance = new ActivityManagement();
        }
        return instance;
    }

    /**
     * There is no duplicate check, so adding the same activity twice gives two entries.
     */
    public void addActivity(FragmentActivity activity) {
        activityList.add(new WeakReference<FragmentActivity>(activity));
    }

    public void addActivityRegiser(FragmentActivity activity) {
        activityListRegister.add(new WeakReference<FragmentActivity>(activity));
    }

    public void addActivityPairDevice(FragmentActivity activity) {
        activityListPairDevice.add(new WeakReference<FragmentActivity>(activity));
    }


    /**
     * Drains from the head, oldest first. Cleared references and activities already finishing are
     * dropped without another finish call.
     */
    public static void removeAll() {

        if (activityList == null) {
            return;
        }
        while (activityList.size() != 0) {
            WeakReference<FragmentActivity> fragmentActivityWeakReference = activityList.poll();
            FragmentActivity activity = fragmentActivityWeakReference.get();
            if (activity != null  && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    /**
     * Keeps the tail entry as it is, even if its activity is gone. With entries A, B, C it
     * finishes A and B and leaves C.
     */
    public static void removeAllExceptCurrent(){

        if (activityList == null) {
            return;
        }
        while (activityList.size() > 1) {
            WeakReference<FragmentActivity> fragmentActivityWeakReference = activityList.poll();
            FragmentActivity activity = fragmentActivityWeakReference.get();
            if (activity != null  && !activity.isFinishing()) {
                activity.finish();
            }
        }

    }

    public static void removeRegisterAll() {
        if (activityListRegister == null) {
            return;
        }
        while (activityListRegister.size() != 0) {
            WeakReference<FragmentActivity> fragmentActivityWeakReference = activityListRegister.poll();
            FragmentActivity activity = fragmentActivityWeakReference.get();
            if (activity != null  && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void removePairDeviceAll() {
        if (activityListPairDevice == null) {
            return;
        }
        while (activityListPairDevice.size() != 0) {
            WeakReference<FragmentActivity> fragmentActivityWeakReference = activityListPairDevice.poll();
            FragmentActivity activity = fragmentActivityWeakReference.get();
            if (activity != null  && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * With entries A and B where B is finishing, it removes B, recurses and returns A. It returns
     * null once the list is empty or was never created.
     */
    public static Activity getCurrentActivity(){
        if(activityList==null ||activityList.size()==0){
            return null;
        }
        WeakReference<FragmentActivity> fragmentActivityWeakReference = activityList.getLast();
        FragmentActivity activity = fragmentActivityWeakReference.get();
        if(activity==null || activity.isFinishing()){
            activityList.pollLast();
            return getCurrentActivity();
        }else {
            return activity;
        }
    }


}
