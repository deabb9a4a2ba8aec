/*
 * Tests ChatFragment, opened through the bottom navigation. Which start buttons appear depends on
 * the chat modules the content API returns. The web chat form stores its fields in the CHAT shared
 * preferences and loads a chat page into the web view. Tests that vary the modules copy the
 * default data file into a TemporaryFolder file, edit its chatModules entry, and start the server
 * on that file. They later rewrite the file and relaunch to check the other setting. Each test
 * starts the API and launches the app itself, because the data file or saved preferences must be
 * in place before launch.
 */
package com.lorriro.radiocorp.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.ui.ScreenTestBase
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import radiocorpapi.ContentApiServer
import java.io.File

class ChatScreenTest : ScreenTestBase() {
    /**
     * JUnit needs a public field or getter for a rule, and Kotlin's backing field is private,
     * hence the annotation on the getter. The folder is created before each test and deleted after
     * it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The cast to T is unchecked, so a wrong type only fails with ClassCastException where the
     * result is used as that type.
     */
    private fun <T : View> view(id: Int): T = root.findViewById(id)
    /**
     * Resolved again on each use, so after relaunch() it refers to the new activity's web view.
     */
    private val webView get() = shadowOf(view<WebView>(R.id.chat_webview))

    /**
     * The wait ends once ChatFragment is shown and its loading indicator is not. Both the loaded
     * and the failed states are checked from that point.
     */
    private fun openChat() {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_chat
        idleUntil("the chat modules") { shown() is ChatFragment && !view<View>(R.id.loading_indicator).isShown }
    }

    /** the stand-in's data with the brand's chat modules set to these */
    private fun chatModules(whatsapp: Int, custom: Int, data: File) {
        // Starts from the default data file and replaces only one key under chatModules. The other
        // entries stay as they are.
        val json = JSONObject(ContentApiServer.defaultDataFile().readText())
        json.getJSONObject("chatModules").put("slam", JSONObject().put("whatsappChatEnabled", whatsapp).put("customChatEnabled", custom))
        data.writeText(json.toString())
    }

    @Test
    fun chatModulesDecideTheButtons() {
        // newFile creates an empty file; chatModules fills it before the server is started on it.
        val data = folder.newFile("content-api.json")
        chatModules(1, 1, data)
        startApi(data)
        launch()
        openChat()
        assertTrue(view<View>(R.id.btn_open_whatsapp_chat).isShown)
        assertTrue(view<View>(R.id.btn_open_web_chat).isShown)
        view<View>(R.id.btn_open_whatsapp_chat).performClick()
        val whatsapp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        // The expected link is the app's chat_whatsapp_contact string appended to the service's
        // click-to-chat address.
        assertEquals(Uri.parse("https://wa.me/" + app.getString(R.string.chat_whatsapp_contact)), whatsapp.data)
        // back on the web chat's form closes the form, not the chat
        view<View>(R.id.btn_open_web_chat).performClick()
        assertTrue(view<View>(R.id.web_chat_form).isShown)
        // Back goes through the dispatcher, so the fragment's back callback closes the form. The
        // destination stays ChatFragment and the start buttons show again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shown() is ChatFragment)
        assertFalse(view<View>(R.id.web_chat_form).isShown)
        assertTrue(view<View>(R.id.btn_open_whatsapp_chat).isShown)

        // Both modules disabled. The rewritten file takes effect on the next start, hence
        // relaunch() before openChat().
        chatModules(0, 0, data)
        relaunch()
        openChat()
        assertFalse(view<View>(R.id.btn_open_whatsapp_chat).isShown)
        assertFalse(view<View>(R.id.btn_open_web_chat).isShown)
        assertEquals(app.getString(R.string.chat_not_available), view<TextView>(R.id.chat_status_text).text.toString())
    }

    @Test
    fun webChatFormSavesAndOpensTheChat() {
        startApi()
        launch()
        openChat()
        val start = view<TextView>(R.id.btn_open_web_chat)
        start.performClick()
        assertTrue(view<View>(R.id.web_chat_form).isShown)
        assertEquals(app.getString(R.string.chat_button_open_start), start.text.toString())
        // The start button is enabled only when both name and phone number are non-blank. The
        // whitespace-only name below disables it again.
        assertFalse(start.isEnabled) // nothing typed yet
        view<TextInputLayout>(R.id.chat_name).editText!!.setText("Kim Test")
        assertFalse(start.isEnabled)
        view<TextInputLayout>(R.id.chat_phonenumber).editText!!.setText("0612345678")
        assertTrue(start.isEnabled)
        view<TextInputLayout>(R.id.chat_name).editText!!.setText(" ")
        assertFalse(start.isEnabled)
        view<TextInputLayout>(R.id.chat_name).editText!!.setText("Kim Test")

        start.performClick()
        // The name travels URL-encoded (space as %20) in the name parameter. The phone number
        // becomes the local part of the email parameter.
        val chatPage = "https://www.slam.nl/chat?name=Kim%20Test&email=0612345678@chatmail.example"
        assertEquals(chatPage, webView.lastLoadedUrl)
        assertTrue(view<View>(R.id.chat_webview).isShown)
        // The form is kept under keys name and phonenumber in the CHAT preferences.
        val saved = app.getSharedPreferences("CHAT", Context.MODE_PRIVATE)
        assertEquals("Kim Test", saved.getString("name", null))
        assertEquals("0612345678", saved.getString("phonenumber", null))

        // With saved values the form is skipped after a restart. The chat page loads at once, and
        // the card holding the buttons is hidden.
        relaunch()
        openChat()
        assertEquals(chatPage, webView.lastLoadedUrl)
        assertTrue(view<View>(R.id.chat_webview).isShown)
        assertFalse(view<View>(R.id.chat_card).isShown)
    }

    @Test
    fun fileUploadAsksForImagesAndVideos() {
        // commit() writes synchronously, so the values exist before launch and the chat opens
        // straight into the web view.
        app.getSharedPreferences("CHAT", Context.MODE_PRIVATE).edit()
            .putString("name", "Kim Test").putString("phonenumber", "0612345678").commit()
        startApi()
        launch()
        openChat()
        var chosen: Array<Uri>? = null
        // Calls the chrome client as a page would for a file input. The callback stores the URIs
        // it receives, and the params argument is null.
        webView.webChromeClient.onShowFileChooser(view(R.id.chat_webview), ValueCallback { chosen = it }, null)
        // The ForResult variant keeps the request, so a result can be routed back to it below.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertArrayEquals(arrayOf("image/*", "video/*"), picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        val photo = Uri.parse("content://media/external/images/media/1")
        // receiveResult matches the earlier intent and delivers RESULT_OK with one data URI. After
        // idling, the callback holds a one-element array.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle()
        assertArrayEquals(arrayOf(photo), chosen)
    }

    @Test
    fun configurationFailingToLoadShowsTheErrorText() {
        // a data file the stand-in cannot read: it answers HTTP 500
        val data = folder.newFile("content-api.json").apply { writeText("{") }
        startApi(data)
        launch()
        openChat()
        assertTrue(view<View>(R.id.chat_status_text).isShown)
        // A server error and, below, a missing modules entry both end in the same
        // chat_not_available text.
        assertEquals(app.getString(R.string.chat_not_available), view<TextView>(R.id.chat_status_text).text.toString())

        // no chat modules for the brand: an unsuccessful answer
        data.writeText(JSONObject(ContentApiServer.defaultDataFile().readText()).apply { getJSONObject("chatModules").remove("slam") }.toString())
        // The rewritten file is read on the next start, which relaunch() provides.
        relaunch()
        openChat()
        assertTrue(view<View>(R.id.chat_status_text).isShown)
        assertEquals(app.getString(R.string.chat_not_available), view<TextView>(R.id.chat_status_text).text.toString())
    }
}
