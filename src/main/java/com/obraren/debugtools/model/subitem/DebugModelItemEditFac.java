package com.obraren.debugtools.model.subitem;

import android.app.Activity;
import android.content.Context;

import com.obraren.debugtools.model.IDebugModelItemSetting;
import com.quavafen.base.test.debug.EditItemDialog;

/**
 * Builds rows whose value is typed in: the button opens an edit dialog and the text saved goes to
 * the setting.
 */
public class DebugModelItemEditFac extends DebugModelItemFac<DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit> {

    public static DebugModelItem getDebugModelItemEdit(DebugModelItemEdit.ISettingEdit attr) {
        return new DebugModelItemEditFac().initializeItem(attr);
    }

    @Override
    public DebugModelItem<DebugModelItemEdit.ISettingEdit> createItem(DebugModelItemEdit.ISettingEdit attr) {
        return new DebugModelItemEdit();
    }

    public static class DebugModelItemEdit extends DebugModelItem<DebugModelItemEdit.ISettingEdit> {

        public interface ISettingEdit extends IDebugModelItemSetting {

            String defaultValue();

            String editDialogTitleShow();

            String rightButtonShow();

            /**
             * Takes the text saved; true when the shown value changed with it.
             */
            boolean onChangeValue(Context context, String data);
        }

        /**
         * An edit row whose shown value is given once.
         */
        public abstract static class JumpTestISettingEdit implements ISettingEdit {
            private final String defaultValue;
            private final String editDialogTitle;
            private final String rightButton;
            private final String title;

            public JumpTestISettingEdit(String defaultValue, String editDialogTitle, String rightButton, String title) {
                this.defaultValue = defaultValue;
                this.editDialogTitle = editDialogTitle;
                this.rightButton = rightButton;
                this.title = title;
            }

            @Override
            public String showTitle() {
                return title;
            }

            @Override
            public String defaultValue() {
                return defaultValue;
            }

            @Override
            public String editDialogTitleShow() {
                return editDialogTitle;
            }

            @Override
            public String rightButtonShow() {
                return rightButton;
            }
        }

        @Override
        public String value() {
            return setting.defaultValue();
        }

        @Override
        public String buttonText() {
            return setting.rightButtonShow();
        }

        @Override
        public void onClick(Activity page, Runnable refresh) {
            EditItemDialog dialog = new EditItemDialog(page, setting.editDialogTitleShow());
            dialog.setEditContentListener(content -> {
                if (setting.onChangeValue(page, content)) {
                    refresh.run();
                }
            });
            dialog.show();
        }
    }
}
