package com.obraren.debugtools.model.subitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.obraren.debugtools.model.IDebugModelItemSetting;

import java.util.List;

/**
 * Builds rows that switch a setting between fixed choices: the button opens the list of choices
 * and the picked one goes to the setting.
 */
public class DebugModelItemChangeFac extends DebugModelItemFac<DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<?>> {

    @Override
    public DebugModelItem<DebugModelItemChange.ISettingChange<?>> createItem(DebugModelItemChange.ISettingChange<?> attr) {
        return new DebugModelItemChange();
    }

    public static class DebugModelItemChange extends DebugModelItem<DebugModelItemChange.ISettingChange<?>> {

        public interface ISettingChange<T> extends IDebugModelItemSetting {

            /**
             * The title of the list of choices, also the button's text.
             */
            String changePageTitle();

            /**
             * The current choice as shown.
             */
            String defaultChange();

            List<ExpandItem<T>> defaultValue();

            void onChangeValue(Context context, ExpandItem<T> item);
        }

        @Override
        public String value() {
            return setting.defaultChange();
        }

        @Override
        public String buttonText() {
            return setting.changePageTitle();
        }

        @Override
        public void onClick(Activity page, Runnable refresh) {
            showChoices(page, setting, refresh);
        }

        private static <T> void showChoices(Activity page, ISettingChange<T> setting, Runnable refresh) {
            List<ExpandItem<T>> choices = setting.defaultValue();
            String[] titles = new String[choices.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = choices.get(i).showTitle();
            }
            new AlertDialog.Builder(page)
                    .setTitle(setting.changePageTitle())
                    .setItems(titles, (dialog, which) -> {
                        setting.onChangeValue(page, choices.get(which));
                        refresh.run();
                    })
                    .show();
        }
    }
}
