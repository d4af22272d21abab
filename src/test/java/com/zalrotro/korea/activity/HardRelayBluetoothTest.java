/*
 * Plays the hard relay game over Bluetooth, using Robolectric's shadow adapter, device and socket.
 * A test opens the game from the start screen and grants the discoverable request. It then drives
 * the device dialog with discovery broadcasts and connects to the one listed peer. Each test
 * writes peer messages into the socket's input feeder and reads the app's replies from its output
 * sink. Because the app's BluetoothService reads on its own threads, every exchange is followed by
 * real sleeps plus main-looper idling (settle). The single-character prefixes asserted on, namely
 * %, $, !, #, @ and ^, make up the protocol the tests check.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.toast;
import static com.zalrotro.korea.activity.HardRelayGameTest.input;
import static com.zalrotro.korea.activity.HardRelayGameTest.key;
import static com.zalrotro.korea.activity.HardRelayGameTest.play;
import static com.zalrotro.korea.activity.HardRelayGameTest.row;
import static com.zalrotro.korea.activity.HardRelayGameTest.started;
import static com.zalrotro.korea.activity.HardRelayGameTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Hard relay over Bluetooth, Robolectric's adapter, device and socket standing in for the radio. */
@RunWith(RobolectricTestRunner.class)
public class HardRelayBluetoothTest {

    RelayHard_Activity a;
    BluetoothSocket socket;
    /**
     * One remote device shared by every helper. Connecting, naming and message exchange all go
     * through this same object.
     */
    final BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    /** Opens the game from the start screen's Bluetooth button and grants the discoverable request. */
    void open() {
        // Both Bluetooth permissions are granted before the start screen runs, so the Bluetooth
        // button can go on to the discoverable request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        AppRun.freshPrefs();
        // Word style 2 selects the hard relay, matching the RelayHard_Activity that follow()
        // expects.
        AppPrefs.setNumberWord(2);
        Start_Activity start = AppRun.startApp();
        RelayPrefs.setRelayPoint(5);
        start.findViewById(R.id.bluetooth).performClick();
        a = AppRun.follow(start, RelayHard_Activity.class).get();
        Intent discoverable = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
        // A discoverable request's result code is the granted duration in seconds (3600 here)
        // rather than RESULT_OK. The device dialog is expected to appear after it.
        shadowOf(a).receiveResult(discoverable, 3600, null);
        assertTrue(ShadowDialog.getLatestDialog() == a.deviceDialog && a.deviceDialog.isShowing());
    }

    /**
     * Sends a discovery broadcast carrying the peer, then idles so the receiver's list update runs
     * before the caller inspects the rows.
     */
    void found(String action) {
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, peer);
        a.sendBroadcast(intent);
        AppRun.idle(100);
    }

    ListView devices() {
        ListView list = (ListView) a.deviceDialog.findViewById(R.id.lv_bt_listview);
        // The shadow populates the list's item views, which getChildAt needs; without it, rows
        // would not exist in an unlaid-out dialog.
        shadowOf(list).populateItems();
        return list;
    }

    /** Picks the found peer and connects; the peer sends its name. */
    void connect() throws Exception {
        shadowOf(peer).setName("Peer");
        found(BluetoothDevice.ACTION_FOUND);
        // The same device is reported twice; the later count of 1 shows that duplicate reports do
        // not add a second row.
        found(BluetoothDevice.ACTION_FOUND);
        devices().getChildAt(0).performClick();
        a.deviceDialog.findViewById(R.id.ib_connect).performClick();
        // Polls for up to 100 × 20 ms = 2 s until the service reports state 3. State 3 is the
        // value the rescan test asserts once connected.
        for (int i = 0; i < 100 && a.bluetoothService.getState() != 3; i++) Thread.sleep(20);
        settle();
        socket = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Right after connecting, the app first sends "%" followed by its nickname. The peer's
        // "%Peer" reply is shown as a toast built from the peer's name.
        assertEquals("%" + AppPrefs.getNickName(), sent());
        receive("%Peer");
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_connect), toast());
    }

    /** Delivers what the peer sends, through the socket the app's BluetoothService reads. */
    void receive(String text) throws Exception {
        shadowOf(socket).getInputStreamFeeder().write(text.getBytes());
        // Waits up to 2 s for the service's reader to drain the fed bytes (available() back to 0),
        // then settles so the posted handler work runs.
        for (int i = 0; i < 100 && socket.getInputStream().available() > 0; i++) Thread.sleep(20);
        settle();
    }

    /** Gives the service's threads real time and runs what they posted. */
    static void settle() throws Exception {
        // Five rounds of a 20 ms real sleep followed by 100 ms of looper time, so that work passed
        // between threads and the main looper has several chances to complete.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            AppRun.idle(100);
        }
    }

    /** What the app has sent to the peer since the last look. */
    String sent() throws Exception {
        java.io.InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Reads everything written since the last call. Consecutive calls therefore return only
        // new messages, and a bare sent() discards pending output.
        byte[] b = new byte[sink.available()];
        sink.read(b);
        return new String(b);
    }

    @Test
    public void devicesAreListedAndTheGameIsPlayedWithThePickedDevice() throws Exception {
        open();
        ListView list = devices();
        // A scan that ends with nothing found leaves one "No Devices" row; Refresh clears the list
        // and starts discovery again, with Connect still disabled.
        found(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        assertEquals(1, list.getCount());
        assertEquals("No Devices", ((TextView) devices().getChildAt(0).findViewById(R.id.bt_name)).getText().toString());
        a.deviceDialog.findViewById(R.id.bt_refresh).performClick();
        assertEquals(0, list.getCount());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse(a.deviceDialog.findViewById(R.id.ib_connect).isEnabled());
        connect();
        assertEquals(1, list.getCount());
        assertFalse(a.deviceDialog.isShowing());
        // the connecting side plays first: its word goes over, then the peer's comes back
        assertEquals(1, a.currentPlayer);
        play(a, "banana");
        assertEquals("banana", sent());
        assertFalse(a.findViewById(R.id.g_ib_keyboard_key_enter).isEnabled());
        receive("name");
        assertEquals("name", row(a, -1).getWord().trim());
        assertEquals(0, row(a, -1).getType());
        // The peer's word counts toward the other score by its length ("name" gives 4). This
        // side's input is then seeded with that word's last two letters, "me".
        assertEquals("4", a.otherScoreText.getText().toString());
        assertEquals("me", input(a));
        // passes both ways
        key(a, R.id.g_ib_keyboard_key_pass);
        // A pass is sent as "$" and costs 10. After banana's 6 that leaves -4; the peer's "$"
        // takes its 4 to -6, and the turn returns to this side.
        assertEquals("$", sent());
        assertEquals("-4", a.myScoreText.getText().toString());
        receive("$");
        assertEquals("-6", a.otherScoreText.getText().toString());
        assertEquals(1, a.currentPlayer);
        // this side loses: the peer is told, the ranking shows a loss; the peer restarts
        wrong(a);
        wrong(a);
        assertEquals("!" + AppPrefs.getNickName(), sent());
        Intent lost = started(a, Ranking_Activity.class);
        assertEquals(1, lost.getIntExtra("extras_game_result", -1));
        Ranking_Activity ranking = Robolectric.buildActivity(Ranking_Activity.class, lost).setup().get();
        // The peer's "#" closes this side's ranking. Forwarding that ranking's result to the game
        // restarts it: rows are cleared, player 0 moves first, and a restart toast names the peer.
        receive("#");
        assertTrue(ranking.isFinishing());
        shadowOf(a).receiveResult(lost, shadowOf(ranking).getResultCode(), shadowOf(ranking).getResultIntent());
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_restart), toast());
        assertEquals(0, a.rowItems.size());
        assertEquals(0, a.currentPlayer);
        // the peer opens the new game: its first word sets the prefix
        receive("onion");
        assertEquals("onion", row(a, -1).getWord().trim());
        assertEquals("5", a.otherScoreText.getText().toString());
        assertEquals("on", input(a));
        play(a, "only");
        assertEquals("only", sent());
        // the peer loses; this side restarts
        receive("!Peer");
        Intent won = started(a, Ranking_Activity.class);
        assertEquals(0, won.getIntExtra("extras_game_result", -1));
        shadowOf(a).receiveResult(won, Activity.RESULT_OK, new Intent());
        assertEquals("#", sent());
        assertEquals(1, a.currentPlayer);
        // Back in a game asks; leaving tells the peer
        play(a, "banana");
        // Clears the output buffer, so the next check sees only what leaving sends.
        sent();
        HardRelayGameTest.back(a);
        Intent exit = started(a, Exit_Activity.class);
        shadowOf(a).receiveResult(exit, Activity.RESULT_OK, null);
        // Confirming the exit dialog sends "^" and finishes the game.
        assertEquals("^", sent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePeerClosingTheRankingOrQuittingEndsTheGame() throws Exception {
        open();
        connect();
        receive("!Peer");
        Intent won = started(a, Ranking_Activity.class);
        Ranking_Activity ranking = Robolectric.buildActivity(Ranking_Activity.class, won).setup().get();
        // The peer's "@" while this side's ranking is open makes the forwarded ranking result end
        // the game with a finish toast. A later "^" still produces a disconnect toast.
        receive("@");
        shadowOf(a).receiveResult(won, shadowOf(ranking).getResultCode(), shadowOf(ranking).getResultIntent());
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_finish), toast());
        assertTrue(a.isFinishing());
        receive("^");
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_disconnect), toast());
    }

    @Test
    public void aScanEndingAfterARescanLeavesTheRowsPickingTheirDevices() throws Exception {
        open();
        a.deviceDialog.findViewById(R.id.bt_refresh).performClick();
        // The finished broadcast from the scan that Refresh cancelled adds its "No Devices" row
        // first. The peer found afterwards is therefore row 1, and picking that row must still
        // connect to it.
        found(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // the cancelled scan's end
        shadowOf(peer).setName("Peer");
        found(BluetoothDevice.ACTION_FOUND);
        devices().getChildAt(1).performClick();
        a.deviceDialog.findViewById(R.id.ib_connect).performClick();
        for (int i = 0; i < 100 && a.bluetoothService.getState() != 3; i++) Thread.sleep(20);
        assertEquals(3, a.bluetoothService.getState());
    }

    @Test
    public void cancelInTheDeviceDialogClosesTheGame() {
        open();
        // Cancelling the device dialog closes both the dialog and the game.
        a.deviceDialog.findViewById(R.id.ib_cancel).performClick();
        assertFalse(a.deviceDialog.isShowing());
        assertTrue(a.isFinishing());
    }
}
