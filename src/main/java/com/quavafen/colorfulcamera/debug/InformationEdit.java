/*
 * Builds the "信息修改" debug page and a separate server-switch item for the debug tools panel, and
 * saves an edited device number. Each item is an anonymous callback object handed to a debug-tools
 * factory: its title methods supply labels, defaultChange or defaultValue supplies the current
 * value, and onChangeValue applies the user's choice. Device-number changes all go through
 * setDeviceNumber. It records the value in a test property and rewrites this product's line in an
 * android_id.txt file on external storage. After a server or device-number change, preferences are
 * cleared and a restart sequence runs two seconds later.
 */
package com.quavafen.colorfulcamera.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavafen.base.channel.ChannelUtils;
import com.quavafen.base.constants.IGlobalConsts;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.test.TestDeviceIdUtils;
import com.quavafen.wallpaper.utils.TestInfoHelper;
import com.quavafen.base.test.TestUtils;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.colorfulcamera.application.ColorfulCameraApplicationKt;
import com.quavafen.wallpaper.manager.PreferencesManager;
import com.quavafen.colorfulcamera.utils.ProcessPhoenix;
import com.umeng.analytics.MobclickAgent;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.debugtools.model.subitem.ExpandItem;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.debug.TestCommonUseProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InformationEdit {

    /**
     * Only delegates. Both the A/B tail switch and the free-form device number edit route through
     * here.
     */
    public static void setDeviceNumber(String deviceNumber) {
        editDeviceNumber(deviceNumber);
    }

    /**
     * 修改 当前安装程序的 设备号
     * 0 变回原来 默认的大设备号
     * @param deviceNumber 设备号
     */
    private static void editDeviceNumber(String deviceNumber) {
        // 修改 设备号
        TestCommonUseProperties.getInstance()
                .writeProperties("EDIT_DEVICE_NUMBER", deviceNumber);

        // The property above was already written with the raw argument, so a "0" passed in
        // directly stays "0" there. The file line below gets an empty value after this check.
        if (TextUtils.isEmpty(deviceNumber) || "0".equals(deviceNumber)) {
            deviceNumber = "";
        }

        // The path sits under the external storage root. Writing here depends on the storage
        // permission that TempTestActivity requests before any debug page is built.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/xmscenesdk/android_id.txt";
        File file = new File(fileName);
        // Parent directories and an empty file are created on first use. An IOException here is
        // swallowed, and the read below then yields nothing.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        // Collects every existing line except those for the current product. After the write, the
        // current product has at most one entry in the file.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines have the form "<prdid>#_#<deviceNumber>". Matching the prefix together
                    // with the separator keeps lines of products whose id merely starts with this
                    // one. Example: with prdid "12", the line "12#_#abc" is skipped but "123#_#x"
                    // is kept.
                    if (line.startsWith(SceneAdSdk.getPrdid() + "#_#")) {
                        continue;
                    }
                    stringBuffer.append(line).append("\n");
                }
            }
        } catch (Exception e) {
        }

        //写入编辑的设备号
        stringBuffer.append(SceneAdSdk.getPrdid()).append("#_#").append(deviceNumber);
        // The new entry goes last with no trailing newline, and the writer opens with append
        // false, so the file becomes the kept lines plus this entry. Example: file "7#_#a\n9#_#b",
        // prdid 9 and number "c" give "7#_#a\n9#_#c".
        try {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {
                writer.write(stringBuffer.toString());
                writer.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles the page from four items in display order: server switch, A/B tail switch, device
     * number edit, then APK channel edit. The activity is captured by the callbacks for clearing
     * preferences, toasts and the restart.
     */
    public static DebugModel getInformationEdit(Activity activity) {

        DebugModelItem switchServerModelItem = getSwitchServer(activity);


        // 模拟设备id尾号切换
        DebugModelItem switchChannelModeItem = new DebugModelItemChangeFac().initializeItem(new
                DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<Integer>() {
                    @Override
                    public String showTitle() {
                        return "当前模拟设备id尾号";
                    }

                    @Override
                    public String changePageTitle() {
                        return "切换尾号";
                    }

                    @Override
                    public String defaultChange() {

                        // The label depends only on the stored property text. Any value containing
                        // "abtest1" reads as A, any other value containing "abtest" reads as B,
                        // and anything else, including the empty default, reads as not enabled.
                        String property = TestCommonUseProperties.getInstance()
                                        .getProperties("EDIT_DEVICE_NUMBER", "");
                        //设备号不含abtest标识时显示“未开启”

                        if (property != null && property.contains("abtest")) {

                            if (property.contains("abtest1")) {
                                return "单数(A用户)";
                            }
                            return "双数(B用户)";
                        }

                        return "未开启";
                    }

                    @Override
                    public List<ExpandItem<Integer>> defaultValue() {

                        // The data codes 0, 1 and 2 are what onChangeValue switches on. The titles
                        // match the labels that defaultChange returns.
                        List<ExpandItem<Integer>> list = new ArrayList<>();
                        list.add(new ExpandItem<Integer>() {

                            @Override
                            public String showTitle() {
                                return "关闭";
                            }

                            @Override
                            public Integer data() {
                                return 0;
                            }
                        });
                        list.add(new ExpandItem<Integer>() {

                            @Override
                            public String showTitle() {
                                return "单数(A用户)";
                            }

                            @Override
                            public Integer data() {
                                return 1;
                            }
                        });
                        list.add(new ExpandItem<Integer>() {

                            @Override
                            public String showTitle() {
                                return "双数(B用户)";
                            }

                            @Override
                            public Integer data() {
                                return 2;
                            }
                        });
                        return list;
                    }

                    @Override
                    public void onChangeValue(Context context, ExpandItem<Integer> item) {


                        // Codes 1 and 2 append "abtest1" or "abtest2" to the test device id, which
                        // defaultChange later recognises. Code 0 clears the number. Any other code
                        // leaves the number unchanged, but data is still cleared and the restart
                        // still runs.
                        switch (item.data()) {
                            case 0:
                                setDeviceNumber("");
                                break;
                            case 1:
                                //单数用户
                                setDeviceNumber(TestInfoHelper.getTestDeviceId() + "abtest1");
                                break;
                            case 2:
                                //双数用户
                                setDeviceNumber(TestInfoHelper.getTestDeviceId() + "abtest2");
                                break;
                        }

                        // Preferences are wiped first. The rest runs on the UI thread 2000 ms
                        // later: Umeng is told the process is being killed, then
                        // ProcessPhoenix.triggerRebirth is called with the activity.
                        PreferencesManager.cleanAllData(activity);
                        ToastUtils.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();
                        ThreadUtils.runInUIThreadDelay(() -> {
                            MobclickAgent.onKillProcess(activity.getApplicationContext());
                            ProcessPhoenix.triggerRebirth(activity);
                        }, 2000);
                    }
                });


        // 更改设备号
        String androidId = TestDeviceIdUtils.getAndroidId(ColorfulCameraApplicationKt.app);
        // The starting value is whatever TestDeviceIdUtils.getAndroidId returns. Here "0" becomes
        // an empty string before setDeviceNumber, so both the stored property and the file line
        // end up empty.
        DebugModelItem modifyModelItem = DebugModelItemEditFac.getDebugModelItemEdit(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(androidId, "编辑设备号", "编辑设备号", "编辑设备号\n(改成0变回原来的设备号)") {
            @Override
            public boolean onChangeValue(Context context, String data) {
                setDeviceNumber("0".equals(data) ? "" : data);

                PreferencesManager.cleanAllData(activity);
                ToastUtils.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();
                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);
                // Returns false, unlike the channel item, which returns true after a successful
                // change.
                return false;
            }
        });

        // apkchannel 编辑
        DebugModelItem apkChannelModelItem = new DebugModelItemEditFac().initializeItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {

                    @Override
                    public String showTitle() {
                        return "当前ApkChanne" + "\n(改成0变回原来的渠道号)";
                    }

                    @Override
                    public String defaultValue() {
                        // The current value comes from ChannelUtils.getChannelFromApk on the
                        // application instance.
                        return ChannelUtils.getChannelFromApk(ColorfulCameraApplicationKt.app);
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "修改渠道号";
                    }

                    @Override
                    public String rightButtonShow() {
                        return "修改渠道号";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String data) {

                        // Empty input returns false and changes nothing. "0" is passed to
                        // TestInfoHelper.changeChannel as an empty string. Unlike the other items,
                        // no data clearing or restart follows.
                        if (!TextUtils.isEmpty(data)) {
                            TestInfoHelper.changeChannel(context, "0".equals(data) ? "" : data);
                            ToastUtils.showSingleToast(context, "修改渠道号成功");
                            return true;
                        }
                        return false;
                    }
                });
        return DebugModel.newDebugModel(activity, "信息修改")
                .appendItem(switchServerModelItem)
                .appendItem(switchChannelModeItem)
                .appendItem(modifyModelItem)
                .appendItem(apkChannelModelItem);
    }


    /**
     * Public so that TempTestActivity can also put this item on a page of its own.
     */
    public static DebugModelItem getSwitchServer(Activity activity) {
        // 切换服务器
        return new DebugModelItemChangeFac().initializeItem(new DebugModelItemChangeFac
                .DebugModelItemChange.ISettingChange<String>() {
            @Override
            public String showTitle() {
                return "当前服务器";
            }

            @Override
            public String changePageTitle() {
                return "切换服务器";
            }

            @Override
            public String defaultChange() {
                // The label comes from comparing the active host, chosen with TestUtils.isDebug(),
                // against the two known addresses. A host that matches neither yields just a
                // newline followed by the host.
                StringBuilder builder = new StringBuilder();
                String host = NetParams.getHost(TestUtils.isDebug());
                if (IGlobalConsts.NORMAL_DATA_SERVER_ADDRESS.equals(host)) {
                    builder.append("正式域名服务器");
                } else if (IGlobalConsts.TEST_DATA_SERVER_ADDRESS.equals(host)) {
                    builder.append("测试域名服务器");
                }
                return builder.append("\n").append(host).toString();
            }

            @Override
            public List<ExpandItem<String>> defaultValue() {
                List<ExpandItem<String>> list = new ArrayList<>();
                list.add(new ExpandItem<String>() {
                    @Override
                    public String showTitle() {
                        return "正式域名服务器";
                    }

                    @Override
                    public String data() {
                        return IGlobalConsts.NORMAL_DATA_SERVER_ADDRESS;
                    }
                });
                list.add(new ExpandItem<String>() {
                    @Override
                    public String showTitle() {
                        return "测试域名服务器";
                    }

                    @Override
                    public String data() {
                        return IGlobalConsts.TEST_DATA_SERVER_ADDRESS;
                    }
                });
                return list;
            }

            @Override
            public void onChangeValue(Context context, ExpandItem<String> item) {
                String host = item.data();
                // Choosing the host that NetParams.getHost(true) already returns exits early,
                // without clearing data or restarting.
                if (NetParams.getHost(true).equals(host)) {
                    return;
                }
                // Otherwise the host is saved through TestInfoHelper.changeApiHost, then the same
                // clear-and-restart sequence as the device number items runs.
                TestInfoHelper.changeApiHost(activity, host);
                PreferencesManager.cleanAllData(activity);
                ToastUtils.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();
                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);
            }
        });
    }


}
