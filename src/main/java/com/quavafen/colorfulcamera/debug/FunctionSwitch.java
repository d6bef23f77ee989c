package com.quavafen.colorfulcamera.debug;

import android.app.Activity;
import android.content.Context;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.ExpandItem;
import com.quavafen.base.test.TestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "功能开关" page: the test-environment switch (TestUtils) of this process.
 */
public class FunctionSwitch {

    public static DebugModel newDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "功能开关")
                .appendItem(new DebugModelItemChangeFac().initializeItem(
                        new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<Boolean>() {
                            @Override
                            public String showTitle() {
                                return "测试环境";
                            }

                            @Override
                            public String changePageTitle() {
                                return "切换测试环境";
                            }

                            @Override
                            public String defaultChange() {
                                return TestUtils.isDebug() ? "开启" : "关闭";
                            }

                            @Override
                            public List<ExpandItem<Boolean>> defaultValue() {
                                List<ExpandItem<Boolean>> list = new ArrayList<>();
                                list.add(choice("开启", true));
                                list.add(choice("关闭", false));
                                return list;
                            }

                            @Override
                            public void onChangeValue(Context context, ExpandItem<Boolean> item) {
                                TestUtils.setDebug(item.data());
                            }
                        }));
    }

    private static ExpandItem<Boolean> choice(String title, boolean on) {
        return new ExpandItem<Boolean>() {
            @Override
            public String showTitle() {
                return title;
            }

            @Override
            public Boolean data() {
                return on;
            }
        };
    }
}
