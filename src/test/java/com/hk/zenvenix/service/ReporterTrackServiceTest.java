package com.hk.zenvenix.service;

import static org.junit.Assert.assertEquals;

import com.hk.zenvenix.entity.GameRoleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReporterTrackServiceTest {

    @Test
    public void reportsAndTracksReachTheDefaultServices() throws Exception {
        ReporterService.registerTrack(new JSONObject());
        ReporterService.payTrack(new JSONObject().put("orderId", "o-1"));
        TrackService.login(TrackService.METHOD_ACCOUNT, true);
        TrackService.payTrack(new JSONObject().put("orderId", "o-1"));

        // The default services only log. Register and pay reports log just the event name, while
        // the pay track logs its full JSON.
        assertEquals(List.of(
                "ReportService reportEvent register",
                "ReportService reportEvent pay",
                "TrackService login account true",
                "TrackService pay {\"orderId\":\"o-1\"}"), serviceLogs());
    }

    @Test
    public void roleTracksFollowTheRoleAction() {
        GameRoleInfo levelUp = GameRoleInfo.Builder.roleLevelUpBuild();
        levelUp.setRoleLevel(12);
        GameRoleInfo update = GameRoleInfo.Builder.updateRoleBuild();
        update.setRoleLevel(13);

        TrackService.roleTrack(GameRoleInfo.Builder.createRoleBuild());
        TrackService.roleTrack(GameRoleInfo.Builder.enterGameBuild());
        TrackService.roleTrack(levelUp);
        TrackService.roleTrack(GameRoleInfo.Builder.roleExitUpBuild());
        TrackService.roleTrack(update);

        // Entering and exiting the game log nothing. A role update is logged as a level-up with
        // its new level. Creating a role logs an empty trailing value.
        assertEquals(List.of(
                "TrackService createRole ",
                "TrackService roleLevelUp 12",
                "TrackService roleLevelUp 13"), serviceLogs());
    }

    private static List<String> serviceLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HKLogger")) {
            // The HKLogger tag carries other messages too, so only the service lines are compared.
            if (item.msg.startsWith("ReportService") || item.msg.startsWith("TrackService")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
