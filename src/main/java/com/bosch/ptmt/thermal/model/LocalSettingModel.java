/*
 * Loads the local settings from localSettings.json in a Settings subfolder with Gson, and turns a
 * given model back into Gson JSON text.
 */
package com.bosch.ptmt.thermal.model;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class LocalSettingModel extends SettingsModel implements Serializable {
    private static final String TAG = "LocalSettingModel";

    private LocalSettingModel fromJSON(String strSetting) {
        return new Gson().fromJson(strSetting, LocalSettingModel.class);
    }

    public LocalSettingModel getSettingModel(Context context) {
        // mkdirs returns true only when it creates the folder now, so the log line appears only on
        // first creation; an existing folder returns false.
        File mfolder = ThermalUtils.getSubDir(context, "Settings");
        boolean isFolderCreated = mfolder.mkdirs();

        if(isFolderCreated){
            Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "Folder creation successful");
        }

        LocalSettingModel setting = new LocalSettingModel();

        // Starts from a default instance and replaces it only when the file text is non-null; an
        // IOException is swallowed, so a missing or unreadable file yields defaults.
        try{
            String str = ThermalUtils.readFileText(new File(mfolder+"/localSettings.json"));

            if(str != null){
                setting = setting.fromJSON(str);
            }
        }catch (IOException ioException){

        }

        return setting;
    }

    /**
     * Serializes the argument, not this instance.
     */
    public String toGSON(LocalSettingModel localSettingModel){
        Gson gson=new Gson();
        return gson.toJson(localSettingModel);
    }


}
