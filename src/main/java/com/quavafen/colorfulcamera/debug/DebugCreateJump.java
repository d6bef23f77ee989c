package com.quavafen.colorfulcamera.debug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.ExpandItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The "页面跳转" page: opens any activity the app declares.
 */
public class DebugCreateJump {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "页面跳转")
                .appendItem(new DebugModelItemChangeFac().initializeItem(
                        new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<ComponentName>() {
                            @Override
                            public String showTitle() {
                                return "页面";
                            }

                            @Override
                            public String changePageTitle() {
                                return "选择页面";
                            }

                            @Override
                            public String defaultChange() {
                                return "";
                            }

                            @Override
                            public List<ExpandItem<ComponentName>> defaultValue() {
                                List<ExpandItem<ComponentName>> list = new ArrayList<>();
                                try {
                                    for (ActivityInfo info : activity.getPackageManager().getPackageInfo(
                                            activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                                        ComponentName component = new ComponentName(info.packageName, info.name);
                                        list.add(new ExpandItem<ComponentName>() {
                                            @Override
                                            public String showTitle() {
                                                return component.getShortClassName();
                                            }

                                            @Override
                                            public ComponentName data() {
                                                return component;
                                            }
                                        });
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return list;
                            }

                            @Override
                            public void onChangeValue(Context context, ExpandItem<ComponentName> item) {
                                context.startActivity(new Intent().setComponent(item.data()));
                            }
                        }));
    }
}
