/*
 * Holds one installed package's display data, read once in the constructor, together with
 * counter-signature results that AppListProvider fills in later through the setters. verifyState
 * and counterSignValid start at -1 as the unchecked marker. AppListProvider then writes 1 or 0
 * (counter-signature found or not) or -2 (unreadable signature data) into verifyState.
 * setVerifyState(1) also sets statusCode, and setCounterSignInfos keeps only the signer
 * certificates, in signing-time order.
 */
package cn.com.ixvolio.trusttracker.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureInfo;
import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureTracker;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class AppInfo2 {

    private PackageInfo packageInfo;

    private Drawable icon;

    private byte[] rsaData;

    private int verifyState = -1;

    private int counterSignValid = -1;

    private String label;

    private String versionName;

    private long installTime;

    private String statusCode = "";

    /**
     * Holds TTSignatureCertificate objects, not TTCounterSignatureInfo, ordered by ascending
     * signing time; it is null until setCounterSignInfos is called.
     */
    private List counterSignInfos;

    private int counterSignState;

    private String detail;

    public AppInfo2(PackageInfo packageInfo, Context context) {
        this.packageInfo = packageInfo;
        // loadIcon and loadLabel each query the PackageManager, so building one AppInfo2 per
        // installed app does this work for every app up front.
        this.icon = packageInfo.applicationInfo.loadIcon(context
                .getPackageManager());
        this.label = packageInfo.applicationInfo.loadLabel(
                context.getPackageManager()).toString();
        this.versionName = packageInfo.versionName;
        this.installTime = packageInfo.firstInstallTime;
    }

    public void loadRsaData() {
        // readRSAFile throws InvalidRSADataException without declaring it; when it does, rsaData
        // keeps its previous value.
        rsaData = TTCounterSignatureTracker.readRSAFile(packageInfo.applicationInfo.sourceDir);
    }

    public void setVerifyState(int verified) {
        // Only state 1 touches statusCode; any other state leaves the earlier status code as it
        // was.
        if (verified == 1)
            statusCode = "-127";
        verifyState = verified;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setCounterSignInfos(List counterSignInfos) {
        // Sorts the caller's list in place by TTCounterSignatureInfo.compareTo, earliest signing
        // time first; a null list or a null signing time throws NullPointerException.
        Collections.sort(counterSignInfos);
        this.counterSignInfos = new LinkedList();
        Iterator iterator = counterSignInfos.iterator();
        while (iterator.hasNext()) {
            TTCounterSignatureInfo info = (TTCounterSignatureInfo) iterator
                    .next();
            this.counterSignInfos.add(info.getSignerCertificate());
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setCounterSignValid(int counterSignValid) {
        this.counterSignValid = counterSignValid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCounterSignState(int counterSignState) {
        this.counterSignState = counterSignState;
    }

    public byte[] getRsaData() {
        return rsaData;
    }

    public String getLabel() {
        return label;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public int getCounterSignValid() {
        return counterSignValid;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List getCounterSignInfos() {
        return counterSignInfos;
    }

    public int getCounterSignState() {
        return counterSignState;
    }

    public String getDetail() {
        return detail;
    }
}
