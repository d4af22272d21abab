/*
 * Robolectric tests for the two-player relay over Bluetooth, where the test itself plays the peer.
 * open() drives the start screen into Relay_Activity and answers the discoverable request, and
 * startApp() registers a named fake remote device. connect() pairs with that device and keeps its
 * socket in a shared field, which sent() and receive() then use as the peer's end of the link.
 * Each test must call startApp() or connect() first, because they fill the start, peer and socket
 * fields that the other helpers read.
 */
package com.zalrotro.korea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RelayBluetoothTest {
    Start_Activity start;
    BluetoothDevice peer;

    /** Opens the two-player relay from the start screen's Bluetooth button and answers the discoverable request. */
    Relay_Activity open(int granted) {
        start.findViewById(R.id.bluetooth).performClick();
        Relay_Activity a = AppRun.follow(start, Relay_Activity.class).get();
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, asked.intent.getAction());
        // The intent is answered before idling so the activity can react to the result before the
        // dialog is inspected.
        shadowOf(a).receiveResult(asked.intent, granted, null);
        AppRun.idle(200);
        return a;
    }

    void startApp() {
        // Both Bluetooth permissions are granted before the app starts, so the relay can connect
        // and scan without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        start = AppRun.startApp();
        peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
    }

    static ListView devices() {
        // The device list is read from the most recent dialog, so it only works while the pairing
        // dialog is the latest one shown.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bt_listview);
    }

    static String rowName(int i) {
        // Each row is built fresh from the adapter, so its text reflects the adapter's current
        // contents.
        View row = devices().getAdapter().getView(i, null, devices());
        return ((TextView) row.findViewById(R.id.bt_name)).getText().toString();
    }

    @Test
    public void pairDialogListsDevicesAndCancelCloses() {
        startApp();
        // Refusing discoverability finishes the first activity; the second open() starts a new one
        // from the same start screen.
        assertTrue(open(Activity.RESULT_CANCELED).isFinishing()); // not discoverable: no game
        Relay_Activity a = open(3600);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        // The same device is reported twice, and the count check below shows that duplicates are
        // dropped.
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppRun.idle(100);
        assertEquals(1, devices().getAdapter().getCount());
        assertEquals("Peer", rowName(0));
        // Refresh clears the list; when discovery then finishes with nothing found, a single "No
        // Devices" row is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_refresh).performClick();
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppRun.idle(100);
        assertEquals(1, devices().getAdapter().getCount());
        assertEquals("No Devices", rowName(0));
        // The placeholder row is not removed, so the peer found next lands at index 1, and that
        // matches selectedDevice below.
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        AppRun.idle(100);
        devices().getAdapter().getView(1, null, devices()).performClick(); // the peer's row picks the peer
        assertEquals(1, a.selectedDevice);
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    BluetoothSocket socket;

    /** What the game sent to the peer since the last call. */
    String sent() throws Exception {
        // The sink holds only bytes not yet read, so each call returns what was sent since the
        // previous call, decoded with the default charset.
        java.io.InputStream in = shadowOf(socket).getOutputStreamSink();
        byte[] b = new byte[in.available()];
        in.read(b);
        return new String(b);
    }

    /** The peer sends a message, as its BluetoothService would. */
    void receive(String message) throws Exception {
        shadowOf(socket).getInputStreamFeeder().write(message.getBytes());
        shadowOf(socket).getInputStreamFeeder().flush();
        // Polls at most 50 rounds of 100 while the activity's reader still has bytes to consume,
        // then idles 300 more so the message can be handled.
        for (int i = 0; i < 50 && socket.getInputStream().available() > 0; i++) AppRun.idle(100);
        AppRun.idle(300);
    }

    /** Opens the two-player relay, connects to the peer found and exchanges names. */
    Relay_Activity connect() throws Exception {
        startApp();
        Relay_Activity a = open(3600);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        AppRun.idle(100);
        // Row 0 is the peer because only one ACTION_FOUND has arrived and discovery has not
        // finished.
        devices().getAdapter().getView(0, null, devices()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_connect).performClick();
        // Waits for the service state that follows a completed connect, at most 50 rounds of 100.
        for (int i = 0; i < 50 && a.btService.getState() != 3; i++) AppRun.idle(100);
        AppRun.idle(300);
        // The socket is fetched after the activity connected and is used as the peer's side for
        // writing input and reading output.
        socket = peer.createRfcommSocketToServiceRecord(java.util.UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // On connecting, the game first sends its own player name prefixed with "%", and the peer
        // replies the same way.
        assertEquals("%Marino", sent());
        receive("%Peer");
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_connect), AppRun.toast());
        return a;
    }

    @Test
    public void connectedGameExchangesMessages() throws Exception {
        Relay_Activity a = connect();
        // The player who connected starts as player 1, and after sending a word the turn passes to
        // player 0.
        assertEquals(1, a.currentPlayer);
        RelayGameTest.type(a, "eagle\n");
        assertEquals("eagle", sent());
        assertEquals(0, a.currentPlayer);
        receive("edge");
        assertEquals(2, a.rows.size());
        assertEquals("edge", RelayGameTest.row(a, 1).getWord().trim());
        // Score traces: "edge" gives the peer 4, and its pass "$" costs 10, so 4 − 10 = −6; our
        // own 5 for "eagle" minus 10 gives −5.
        assertEquals("4", a.otherScoreText.getText().toString());
        // After the peer's word the input is prefilled with its last letter, so only "ngine" is
        // typed to make "engine".
        assertEquals("e", a.inputText.getText().toString());
        a.findViewById(R.id.g_ib_keyboard_key_pass).performClick();
        assertEquals("$", sent());
        assertEquals("-5", a.scoreText.getText().toString());
        receive("$");
        assertEquals("-6", a.otherScoreText.getText().toString());
        assertEquals("e", a.inputText.getText().toString());
        RelayGameTest.type(a, "ngine\n");
        assertEquals("engine", sent());

        // "!" plus a name reports a loss; in this game result 0 means the peer lost and 1 means
        // this player lost after three misses.
        receive("!Peer"); // the peer lost
        Ranking_Activity r = RelayGameTest.popup(a);
        assertEquals(0, RelayGameTest.shown.intent.getIntExtra("extras_game_result", -1));
        // "#" must arrive before the popup is answered; the restart then clears the rows and gives
        // player 0 the turn.
        receive("#"); // the peer restarts
        RelayGameTest.answer(a, r);
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_restart), AppRun.toast());
        assertEquals(0, a.rows.size());
        assertEquals(0, a.currentPlayer);
        receive("napkin");
        RelayGameTest.type(a, "qzq\nqzq\nqzq\n");
        assertEquals("!Marino", sent());
        r = RelayGameTest.popup(a);
        assertEquals(1, RelayGameTest.shown.intent.getIntExtra("extras_game_result", -1));
        // "@" tells the other side that the peer closes, so answering the popup finishes the
        // activity.
        receive("@"); // the peer closes
        RelayGameTest.answer(a, r);
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_finish), AppRun.toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void messagesReadBeforeTheyAreHandledKeepTheirText() throws Exception {
        Relay_Activity a = connect();
        shadowOf(socket).getInputStreamFeeder().write("edge".getBytes());
        shadowOf(socket).getInputStreamFeeder().flush();
        // Uses Thread.sleep rather than idling so the reader consumes "edge" while the main thread
        // handles nothing, which queues two messages.
        for (int i = 0; i < 50 && socket.getInputStream().available() > 0; i++) Thread.sleep(20);
        receive("$"); // read before "edge" is handled
        // "edge" is row 0 and the pass still costs 4 − 10 = −6, so the second read did not
        // overwrite the first message's text.
        assertEquals("edge", RelayGameTest.row(a, 0).getWord().trim());
        assertEquals("-6", a.otherScoreText.getText().toString());
    }

    @Test
    public void aDroppedLinkGoesBackToListeningAndPlayGoesOn() throws Exception {
        Relay_Activity a = connect();
        // the peer's last word, from a thread that then ends: the socket's pipe reports the link broken
        Thread last = new Thread(() -> {
            try {
                shadowOf(socket).getInputStreamFeeder().write("edge".getBytes());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The writer thread ends right after writing, so the socket's pipe reports a broken link
        // once "edge" has been read.
        last.start();
        last.join();
        // Waits for the service to leave the connected state, then checks that it is back in state
        // 1.
        for (int i = 0; i < 50 && a.btService.getState() == 3; i++) Thread.sleep(100);
        AppRun.idle(300);
        assertEquals(1, a.btService.getState());
        // The send fails once the link is down, but the word is still added as row 1 and the input
        // shows the waiting text.
        RelayGameTest.type(a, "ngine\n"); // the send fails, play goes on
        assertEquals("engine", RelayGameTest.row(a, 1).getWord().trim());
        assertEquals(a.getString(R.string.text_waiting), a.inputText.getText().toString());
    }

    @Test
    public void peerQuits() throws Exception {
        Relay_Activity a = connect();
        // "^" shows the disconnect toast and finishes the activity.
        receive("^");
        assertEquals("Peer" + a.getString(R.string.relay_toast_multi_disconnect), AppRun.toast());
        assertTrue(a.isFinishing());
    }
}
