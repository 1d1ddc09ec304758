/*
 * Covers login, registration and the forgotten-password form against the test shop. Each helper
 * fills a form and presses its button. The tests check the session that results, the snackbar or
 * toast messages, and that no password appears in a request URL.
 */
package net.brivomex.brivomex

import android.content.Intent
import net.brivomex.brivomex.Activities.ForgotActivity
import net.brivomex.brivomex.Activities.LoginActivity
import net.brivomex.brivomex.Activities.RegisterActivity
import net.brivomex.brivomex.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LoginTest : ShopTest() {
    /**
     * Returns the screen so a test can read its snackbar after the shop answers.
     */
    private fun login(user: String, password: String): LoginActivity {
        val screen = launch(LoginActivity::class.java)
        type(screen, R.id.input_email, user)
        type(screen, R.id.input_password, password)
        click(screen, R.id.btnloginnow)
        return screen
    }

    private fun register(vararg fields: String): RegisterActivity {
        val screen = launch(RegisterActivity::class.java)
        listOf(R.id.reg_name, R.id.reg_email, R.id.reg_mob, R.id.reg_password, R.id.reg_cpassword)
            .zip(fields).forEach { (id, value) -> type(screen, id, value) }
        click(screen, R.id.btn_signup)
        return screen
    }

    private fun forgot(email: String): ForgotActivity {
        val screen = launch(ForgotActivity::class.java)
        type(screen, R.id.input_email1, email)
        click(screen, R.id.btnsubmit)
        return screen
    }

    @Test
    fun aKnownUserLogsInAndReachesHome() {
        login("asha@example.com", "asha123")
        next(MainActivity::class.java)
        val user = SessionManagement(app).userDetails
        assertTrue(SessionManagement(app).isLoggedIn)
        assertEquals(listOf("1", "Asha Patel", "asha@example.com", "9000000001"), listOf("FID", "NAME", "EMAIL", "MOBILE").map { user[it] })
        // A password must not appear in any recorded request URL.
        assertFalse("the password is in a URL", server.requests.any { it.contains("asha123") })
    }

    @Test
    fun loginMessagesForEmptyFieldsAndAWrongPassword() {
        // Either empty field gives the same message, shown before any request is sent.
        assertEquals("Enter Email Id or Username!", snackText(login("", "asha123")))
        assertEquals("Enter Email Id or Username!", snackText(login("asha@example.com", "")))
        val wrong = login("asha@example.com", "nope")
        // A wrong password needs the shop's reply, so the test waits before reading the message.
        waitFor("error") { snackText(wrong) != null }
        assertEquals("Invalid Username and Password!", snackText(wrong))
        assertFalse(SessionManagement(app).isLoggedIn)
    }

    @Test
    fun aRegisteredUserIsLoggedInAndCanLogInAgain() {
        register("Ravi Kumar", "ravi@example.com", "9000000002", "ravi123", "ravi123")
        next(MainActivity::class.java)
        assertEquals("Ravi Kumar", SessionManagement(app).userDetails["NAME"])
        // Logs out first, so the following login starts from a logged-out session.
        SessionManagement(app).logoutUser()
        // The mobile number is accepted as the username.
        login("9000000002", "ravi123")
        next(MainActivity::class.java)
        assertEquals("ravi@example.com", SessionManagement(app).userDetails["EMAIL"])
        assertFalse("the password is in a URL", server.requests.any { it.contains("ravi123") })
    }

    @Test
    fun mismatchedPasswordsAndShopFailuresShowAMessage() {
        assertEquals("Passwords do not match!", snackText(register("Ravi Kumar", "ravi@example.com", "9000000002", "ravi123", "ravi124")))
        // A password mismatch is caught on the device and sends no registernow.php request.
        assertFalse(server.requests.any { it.contains("registernow.php") })
        // First a stopped server, then a shop that fails; both must give the same message with the
        // dialog dismissed.
        server.stop()
        val offline = register("Ravi Kumar", "ravi@example.com", "9000000002", "ravi123", "ravi123")
        waitFor("failure") { snackText(offline) != null }
        assertEquals("Something went wrong! Please try again.", snackText(offline))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        failShop()
        for (send in listOf({ login("asha@example.com", "asha123") }, { register("Ravi Kumar", "ravi@example.com", "9000000002", "ravi123", "ravi123") })) {
            val screen = send()
            waitFor("error") { snackText(screen) != null }
            assertEquals("Something went wrong! Please try again.", snackText(screen))
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun registerMessagesForAnEmptyFieldAndATakenEmail() {
        assertEquals("Please fill all field!", snackText(register("Ravi Kumar", "ravi@example.com", "9000000002", "ravi123")))
        // An email that differs only in letter case still counts as taken.
        val taken = register("Asha P", "ASHA@example.com", "9000000009", "x", "x")
        waitFor("NA") { snackText(taken) != null }
        assertEquals("Account already exist!", snackText(taken))
    }

    @Test
    fun forgotPasswordChecksTheEmail() {
        forgot("")
        assertEquals("Enter Email Id", toast())
        val unknown = forgot("nobody@example.com")
        waitFor("error") { toast() == "Enter Register Email Id" }
        // After an unknown email, the submit button is enabled again.
        assertTrue(unknown.findViewById<android.view.View>(R.id.btnsubmit).isEnabled)
        forgot("asha@example.com")
        val back = follow(LoginActivity::class.java)
        // A known email returns to the login screen, which shows the confirmation.
        assertEquals("change password link in your email id", snackText(back))
    }

    @Test
    fun loginLinksOpenRegisterAndForgot() {
        val screen = launch(LoginActivity::class.java)
        click(screen, R.id.link_signup)
        // next gives the intent that was started; the test launches RegisterActivity from it to
        // tap its login link.
        click(next(RegisterActivity::class.java).let { launch(RegisterActivity::class.java, it) }, R.id.link_login1)
        next(LoginActivity::class.java)
        click(screen, R.id.forgot)
        next(ForgotActivity::class.java)
    }
}
