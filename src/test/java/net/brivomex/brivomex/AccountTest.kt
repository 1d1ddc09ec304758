/*
 * Exercises the account area for a logged-in user: the profile, the orders request and logout. It
 * also checks how the orders screen reacts to a failing shop, and that the push token is sent at
 * start and again on a token refresh.
 */
package net.brivomex.brivomex

import android.content.Intent
import net.brivomex.brivomex.Activities.MyAccount
import net.brivomex.brivomex.Activities.MyOrders
import net.brivomex.brivomex.Activities.MyProfile
import net.brivomex.brivomex.Activities.SplashScreen
import net.brivomex.brivomex.Notification.MyFirebaseInstanceIDService
import net.brivomex.brivomex.Support.SessionManagement
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class AccountTest : ShopTest() {
    @Test
    fun myAccountShowsTheProfileAndOrdersAndLogsOut() {
        login()
        val account = launch(MyAccount::class.java)
        click(account, R.id.ma_profile)
        val profile = follow(MyProfile::class.java)
        // The profile shows name, mobile and email in that order, all taken from the logged-in
        // session.
        assertEquals(listOf("Asha Patel", "9000000001", "asha@example.com"), listOf(R.id.my_name, R.id.my_mobile, R.id.my_email).map { text(profile, it) })
        click(account, R.id.ma_orders)
        follow(MyOrders::class.java)
        // User id 1 is the id the login helper leaves in the session.
        waitFor("orders asked") { server.requests.any { it.endsWith("fetch_catalog_orders.php?UserId=1") } }
        click(account, R.id.ma_logout)
        // Logout returns to the splash screen and clears the login flag and the stored id.
        next(SplashScreen::class.java)
        assertFalse(SessionManagement(app).isLoggedIn)
        assertEquals(null, SessionManagement(app).userDetails["FID"])
    }

    @Test
    fun myOrdersTellsOfAFailingShop() {
        login()
        failShop()
        val orders = launch(MyOrders::class.java)
        waitFor("message") { toast() == "Something went wrong! Please re-open the app." }
        // The progress bar must be hidden again after the failure.
        assertFalse(shown(orders, R.id.main_progress2))
    }

    @Test
    fun homeSendsThePushTokenAndARefreshSendsItAgain() {
        home()
        waitFor("token") { server.tokens().isNotEmpty() }
        val token = FirebaseInstanceId.getInstance().token
        assertEquals(listOf(token), server.tokens())
        // Starting the instance-ID service with a refresh event makes the app send the same token
        // a second time, so the shop ends up holding two equal entries.
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java,
            Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1)
        waitFor("stored token") { server.tokens().size == 2 }
        assertEquals(listOf(token, token), server.tokens())
    }
}
