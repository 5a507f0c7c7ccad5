// Stand-in for Branch's BranchApp (its package pulls in Google Play services): a plain Application.
package io.branch.referral;

import android.app.Application;

public class BranchApp extends Application {
}
