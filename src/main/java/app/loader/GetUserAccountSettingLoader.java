/*
 * Calls the settings endpoint on the loader's background thread and turns the JSON body into a
 * SettingGroupArray. Each element of "data" becomes one SettingGroup, holding one Setting per
 * element of its "settings" array, built from "key", "title" and a boolean "value". Any exception
 * while fetching or parsing becomes status 0.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.api.content.Setting;
import com.pelnono.apps.android.api.content.SettingGroup;
import com.pelnono.apps.android.api.content.SettingGroupArray;
import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.Loader;
import app.remote.AccountRetrofitService;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads the member's account settings (GET users/me/settings) into "res_setting_groups"; status 1
 * when done, else the HTTP code, or 0 when the server could not be reached.
 */
public final class GetUserAccountSettingLoader extends Loader {

    public final int mode;

    public GetUserAccountSettingLoader(@NonNull Context context, @Nullable Bundle bundle, int mode) {
        super(context, bundle);
        this.mode = mode;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        try {
            Response<ResponseBody> response = PepperApplication.component.retrofit.get()
                    .create(AccountRetrofitService.class).settings().execute();
            if (!response.isSuccessful()) {
                // A refused request returns its HTTP code, such as 401, without any groups. HTTP
                // codes are three digits, so they cannot be mistaken for 1 or 0.
                resultBundle.putInt("arg:status", response.code());
                return resultBundle;
            }
            // getJSONArray throws if "data" is missing, and the catch below turns that into status
            // 0.
            JSONArray groups = new JSONObject(response.body().string()).getJSONArray("data");
            // Arrays are sized from the JSON lengths and filled by index, so an empty "data" gives
            // an empty array with status 1.
            SettingGroup[] settingGroups = new SettingGroup[groups.length()];
            for (int g = 0; g < groups.length(); g++) {
                JSONObject group = groups.getJSONObject(g);
                JSONArray settings = group.getJSONArray("settings");
                Setting[] values = new Setting[settings.length()];
                for (int s = 0; s < settings.length(); s++) {
                    JSONObject setting = settings.getJSONObject(s);
                    // A setting without any of the three keys throws, so the whole read fails
                    // rather than returning a partial list.
                    values[s] = new Setting(setting.getString("key"), setting.getString("title"), setting.getBoolean("value"));
                }
                settingGroups[g] = new SettingGroup(group.getString("title"), values);
            }
            resultBundle.putParcelable("res_setting_groups", new SettingGroupArray(settingGroups));
            resultBundle.putInt("arg:status", 1);
        } catch (Exception e) {
            // The groups are stored only after the loop finishes, so a failure part-way leaves no
            // "res_setting_groups" in the result.
            resultBundle.putInt("arg:status", 0);
        }
        return resultBundle;
    }
}
