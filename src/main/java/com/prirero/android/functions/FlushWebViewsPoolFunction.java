package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import o.CameraFactory;
import common.CameraSession;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        CameraFactory factory = CameraFactory.getInstance();

        Set<Map.Entry<Integer, CameraSession>> set = factory.cameras.entrySet();

        for (Map.Entry<Integer, CameraSession> entry : set) {
            CameraSession session = entry.getValue();

            factory.handler.obtainMessage(0, session).sendToTarget();
        }

        set.clear();
    }
}
