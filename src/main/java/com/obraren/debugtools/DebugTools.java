package com.obraren.debugtools;

import android.app.Application;
import android.content.Intent;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug tools: a home screen listing the entries appended, each opening its page.
 */
public class DebugTools {

    /**
     * The entries of the home screen shown last.
     */
    static List<DebugModel> sHomeModels = new ArrayList<>();

    private final Application application;
    private final List<DebugModel> homeModels = new ArrayList<>();

    private DebugTools(Application application) {
        this.application = application;
    }

    public static DebugTools with(Application application) {
        return new DebugTools(application);
    }

    public DebugTools appendHomeDebugModel(DebugModel model) {
        homeModels.add(model);
        return this;
    }

    /**
     * Opens the home screen in a task of its own, as it is started from the application.
     */
    public void show() {
        sHomeModels = new ArrayList<>(homeModels);
        Intent intent = new Intent(application, DebugToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
