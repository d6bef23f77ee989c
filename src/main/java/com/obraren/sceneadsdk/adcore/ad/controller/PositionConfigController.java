/*
 * Fetches ad configuration from the server and turns it into beans for callers: the global config,
 * the list of positions to preload, the table mapping product IDs to positions, and the rule set
 * for one ad position. Fetching a rule is the most involved path. A successful reply is parsed
 * into a PositionConfigBean, checked and completed by dealResponse, then stored in AdConfigCache.
 * A failed request first falls back to the rule cached for the same position before it reports an
 * error. All requests go through one PositionConfigNetController built from the application
 * context.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.QuavafenServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置管理类，负责获取广告位相关配置
 */
public class PositionConfigController {

    private static final String TAG = "AdController";
    private static volatile PositionConfigController sIns;
    private PositionConfigNetController mAdNetController;
    private Context mContext;

    /**
     * Only the application context is kept, so the singleton does not hold a caller's Activity.
     */
    private PositionConfigController(Context context) {
        mContext = context.getApplicationContext();
        mAdNetController = new PositionConfigNetController(mContext);
        initDefaultAdConfig();
    }

    private void initDefaultAdConfig() {
    }

    /**
     * Uses double-checked locking on the volatile field; the Context from the first call builds
     * the instance and later contexts are ignored.
     */
    public static PositionConfigController getInstance(Context context) {
        if (sIns == null) {
            synchronized (PositionConfigController.class) {
                if (sIns == null) {
                    sIns = new PositionConfigController(context);
                }
            }
        }
        return sIns;
    }

    /**
     * 配置公共参数
     */
    private void mergeCommonValue(String adProductId, String adPositionId, PositionConfigBean adConfig, ArrayList<PositionConfigBean.PositionConfigItem> configList) {
        // A null list is skipped. Each item gets the parent bean's vAdPosId, stgId, cpAdPosId,
        // position name and position type, plus the two IDs from the caller; dealResponse passes
        // bussId as adProductId.
        if (configList == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem bigConfigItem : configList) {
            bigConfigItem.setVAdPosId(adConfig.getVAdPosId());
            bigConfigItem.setAdProductID(adProductId);
            bigConfigItem.setAdPositionID(adPositionId);
            bigConfigItem.setStgId(adConfig.getStgId());
            bigConfigItem.setCpAdPosId(adConfig.getCpAdPosId());
            bigConfigItem.setAdPosName(adConfig.getAdPosName());
            bigConfigItem.setAdPositionType(adConfig.getAdPositionType());
        }
    }

    public void fetchConfigGlobalConfig(ICommonRequestListener<GlobalConfigBean> listener) {
        mAdNetController.fetchConfigGlobalConfig(response -> {
            // fastjson parses the whole reply into GlobalConfigBean, and the bean is passed on
            // without checking for missing fields.
            GlobalConfigBean globalConfigBean = JSON.parseObject(response.toString(), GlobalConfigBean.class);
            listener.onSuccess(globalConfigBean);
        }, error -> listener.onFail(error.getMessage()));
    }

    public void fetchConfigPreLoadList(ICommonRequestListener<List<String>> listener) {
        mAdNetController.fetchConfigPreLoadList(response -> {
            List<String> positionList = new ArrayList<>();
            JSONArray array = response.optJSONArray("positionList");
            // A reply without a "positionList" array is reported as a failure with a fixed
            // message, even though the request itself succeeded.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // An element that is not an object is skipped after its stack trace is
                        // printed, and an object without "positionId" adds an empty string. For
                        // example, ["a", {"positionId":"p1"}] yields ["p1"].
                        positionList.add(array.getJSONObject(i).optString("positionId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSuccess(positionList);
            } else {
                listener.onFail("网络异常");
            }
        }, error -> listener.onFail(error.getMessage()));
    }

    public void fetchPositionConfig(String bussId, String adPosID, IPositionConfigListener listener) {
        //获取广告配置
        mAdNetController.fetchConfigRuleList(adPosID, response -> {
            // bussId and adPosID are carried into both handlers, but only adPosID is sent to the
            // server.
            handleRuleResponse(bussId, adPosID, listener, response);
        }, error -> {
            handleRuleError(adPosID, bussId, listener, error);
        });
    }

    public void fetchPositionListConfig(ICommonRequestListener<List<AdProdID2PosAdIDBean>> listener) {
        //请求广告位配置表
        mAdNetController.fetchConfigPosList(response -> {
            JSONArray configArray = response.optJSONArray("configs");
            // A missing "configs" array and a request error both end in onFail(null), so the
            // caller gets no reason text.
            if (configArray == null) {
                listener.onFail(null);
                return;
            }
            // The array is turned back into text and parsed by fastjson into a list of beans.
            List<AdProdID2PosAdIDBean> configList = JSON.parseArray(configArray.toString(), AdProdID2PosAdIDBean.class);
            listener.onSuccess(configList);
        }, error -> listener.onFail(null));
    }

    private void handleRuleError(String adPosID, String bussId, IPositionConfigListener listener, VolleyError error) {
        // A failed request first tries the rule that handleRuleResponse last stored for this
        // position. If one exists, the listener receives it as a normal result and the network
        // error is dropped.
        PositionConfigBean positionConfigBean = AdConfigCache.getAdRule(adPosID);
        if (positionConfigBean != null) {
            dealResponse(bussId, adPosID, listener, positionConfigBean);
            return;
        }

        String msg = error.getMessage();
        // Stays -1 unless the error is a QuavafenServerError carrying its own code.
        int errCode = -1;
        if (error instanceof QuavafenServerError) {
            // Server errors get a prefix on the message and keep the server's own error code.
            msg = "服务器异常:" + msg;
            QuavafenServerError quavafenServerError = (QuavafenServerError) error;
            errCode = quavafenServerError.getErrorCode();
        } else if (error instanceof ParseError) {
            // For a parse error, the stack frames are appended as ";frame;frame…" so that the
            // message shows where parsing failed.
            StringBuilder stringBuilder = new StringBuilder();
            for (StackTraceElement element : error.getStackTrace()) {
                stringBuilder.append(";");
                stringBuilder.append(element.toString());
            }
            msg += stringBuilder.toString();
        }
        if (listener != null)
            listener.onGetConfigFail(errCode, msg);
    }


    private void handleRuleResponse(String bussId, String adPosID, IPositionConfigListener listener, JSONObject response) {
        // A null reply gives a null bean, which dealResponse reports as a failure.
        PositionConfigBean adConfigBean = response != null ? JSON.parseObject(response.toString(), PositionConfigBean.class) : null;
        dealResponse(bussId, adPosID, listener, adConfigBean);
        // The rule is stored after the listener has been told; this is the entry handleRuleError
        // reads back when a later request for the same position fails.
        AdConfigCache.putAdRule(adPosID, adConfigBean);
    }

    private void dealResponse(String bussId, String adPosID, IPositionConfigListener listener, PositionConfigBean adConfigBean) {
        // There are four outcomes. A null bean fails with -1. A non-empty bean is completed by
        // mergeCommonValue and succeeds. An empty bean with a non-empty stgId still succeeds. Any
        // other empty bean fails with -1.
        if(adConfigBean==null){
            listener.onGetConfigFail(-1,"没有广告规则配置");
            return;
        }
        if (!adConfigBean.isEmpty()) {
            // Both the ad config list and the bid config list receive the parent fields before the
            // bean is handed out.
            mergeCommonValue(bussId, adPosID, adConfigBean, adConfigBean.getAdConfig());
            mergeCommonValue(bussId, adPosID, adConfigBean, adConfigBean.getBidConfigs());
            listener.onGetConfigSuccess(adConfigBean);
        } else {
            if (!TextUtils.isEmpty(adConfigBean.getStgId())) {
                // An empty bean that has a stgId is passed on as it is, without mergeCommonValue.
                listener.onGetConfigSuccess(adConfigBean);
                return;
            }

            //无配置，告知广告位配置为空
            listener.onGetConfigFail(-1, "没有广告规则配置");
        }
    }

}
