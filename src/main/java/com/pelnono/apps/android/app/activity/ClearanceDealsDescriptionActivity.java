/*
 * Reuses the deal thread screen and changes only the thread type it reports, clearance_deal.
 */
package com.pelnono.apps.android.app.activity;

public class ClearanceDealsDescriptionActivity extends DealThreadActivity {
    @Override // com.pelnono.apps.android.app.activity.DealThreadActivity
    public String getThreadType() {
        return "clearance_deal";
    }
}
