/*
 * Loads the help entries from resource/v2/listHelp and returns them through the callback as a list
 * of UseHelpTo. On success, the "rows" value is pulled out of the JSON body, written to a
 * language-specific file under FileUtil.getIniDir() and parsed with Gson. On a request error, the
 * cached file is read back and parsed instead. Both paths end in one onUseResult call, so the
 * error path depends on the file written by an earlier success.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.model.bean.UseHelpTo;
import com.calsanor.Constants;
import com.calsanor.data.api.Api;
import com.calsanor.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseHelpModel {

    private IUseHelpHttpResult useHelpHttpResult;
    private Context mContext;

    public UseHelpModel(Context ctx, IUseHelpHttpResult iUseHelpHttpResult) {
        mContext = ctx;
        useHelpHttpResult = iUseHelpHttpResult;
    }

    public void getData(){
        String urlStart = "resource/v2/listHelp";
        DloAppHelper.get().getDfeApi().getStringRequest(Api.BASE_URI + urlStart, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object respone) {
                        // The response is cast to String, so the API client must deliver the body
                        // as text for this listener.
                        String json = (String) respone;
                        // Stays null when the body is not JSON or has no "rows" key. In that case
                        // the listener gets an empty list.
                        String rows = null;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString returns the value as text even when it is a JSON array, so
                            // rows holds the array's JSON, which Gson parses below and which goes
                            // to the cache file.
                            rows = jsonObject.getString("rows");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (rows != null) {
                            // cache the help rows per language for offline use
                            if(Constants.appLanguage.equals(Constants.Chinese)){
                                FileUtil.writeStringToSdcard(FileUtil.getIniDir() + "/help.txt", rows);
                            }else if(Constants.appLanguage.equals(Constants.English)){
                                FileUtil.writeStringToSdcard(FileUtil.getIniDir() + "/help-en.txt", rows);
                            }
                            Gson gson = new Gson();
                            List<UseHelpTo> useHelpToList = gson.fromJson(rows, new TypeToken<List<UseHelpTo>>() {
                            }.getType());
                            useHelpHttpResult.onUseResult(useHelpToList);
                        } else {
                            useHelpHttpResult.onUseResult(new ArrayList<UseHelpTo>());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // fall back to the cached help file, the Chinese one if none exists for the language
                        String json = "";
                        if(Constants.appLanguage.equals(Constants.Chinese)){
                            json = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help.txt");
                        }else if(Constants.appLanguage.equals(Constants.English)){
                            json = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help-en.txt");
                        }
                        // For example, with a language that is neither Chinese nor English, json
                        // stays "" and this line reads help.txt.
                        if(json.equals("")){
                            json = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help.txt");
                        }
                        Gson gson = new Gson();
                        List<UseHelpTo> useHelpToList = gson.fromJson(json, new TypeToken<List<UseHelpTo>>() {
                        }.getType());
                        // Gson yields null for empty cached text, so in that case the callback
                        // receives an empty list rather than null.
                        if (useHelpToList == null) {
                            useHelpToList = new ArrayList<>();
                        }
                        useHelpHttpResult.onUseResult(useHelpToList);
                    }
                });
    }

    public interface IUseHelpHttpResult {
        void onUseResult(List<UseHelpTo> useHelpToList);
    }
}
