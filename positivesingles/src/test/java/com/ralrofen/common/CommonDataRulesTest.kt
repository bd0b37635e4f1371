/*
 * Checks rules held by the shared singletons. HttpResultSubscriber signs the user out on an
 * expired session but passes other failures on. UserManager state set through the singleton is
 * read back by a freshly constructed instance. PaymentPlanManager derives its promo flags from the
 * plan held in its LiveData. signIn fills the singleton with a token and a user, and fail pushes
 * one ApiException through a subscriber, recording the callbacks in the order they ran. After each
 * test the ARouter init flags are cleared so the next test can initialise it again.
 */
package com.ralrofen.common

import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.PaymentPromoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonApplication::class)
class CommonDataRulesTest {

    /** CommonApplication set ARouter up with this test's application: let the next test's init take. */
    @After
    fun releaseARouter() {
        // The static hasInit flag on each of the two classes is set to false.
        for (name in listOf("ARouter", "_ARouter"))
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher.$name"), "hasInit", false)
    }

    private fun signIn() {
        UserManager.instance.setAccessToken(AccessToken().apply { accessToken = "t1" })
        UserManager.instance.setUser(UserEntity().apply { userId = "42"; username = "Anna"; about = "Hi" })
    }

    /**
     * Returns the callbacks run for an ApiException with the given code: "failed <code>" from the
     * failure callback and "finish" from the last one.
     */
    private fun fail(code: Int): List<String> {
        val calls = mutableListOf<String>()
        Flowable.error<HttpResult<Any>>(ApiException(code, "x"))
            .subscribe(HttpResultSubscriber<Any>(null, {}, { calls += "failed ${it.code}" }, { calls += "finish" }))
        return calls
    }

    @Test
    fun anExpiredSessionSignsOutWhileOtherFailuresReachTheCaller() {
        signIn()
        // An IO failure reaches the failure callback and then finish, and the user stays signed
        // in.
        assertEquals(listOf("failed ${ErrorCode.ERROR_IO_FAILED.code}", "finish"), fail(ErrorCode.ERROR_IO_FAILED.code))
        assertTrue(UserManager.instance.isLogin())

        // An invalid token skips the failure callback and runs only finish, and it leaves
        // UserManager signed out.
        assertEquals(listOf("finish"), fail(ErrorCode.ERROR_TOKEN_INVALID.code))
        assertFalse(UserManager.instance.isLogin())
    }

    @Test
    fun theSignedInUserIsRestoredFromPreferencesAfterARestart() {
        signIn()
        // The private constructor is called by reflection, so this instance shares no in-memory
        // state with the singleton. Whatever it reports must come from what the singleton stored.
        val restarted = UserManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        assertTrue(restarted.isLogin())
        assertEquals("t1", restarted.accessToken?.accessToken)
        assertEquals(listOf("42", "Anna", "Hi"), restarted.user!!.run { listOf(userId, username, about) })
    }

    @Test
    fun halfPriceAppliesOnlyToARunningType1Promo() {
        val manager = PaymentPlanManager.instance
        // Replaces the whole plan in the LiveData, so each check below reads only the last plan
        // set.
        fun plan(isPromo: Int, type: Int, remaining: Int) {
            manager.paymentPlanLiveData.value = PaymentPlanEntity(PaymentPromoEntity(isPromo = isPromo, type = type, remainingTime = remaining))
        }
        // isPromo 1, type 1, 60 remaining gives half price. The same plan with 0 remaining does
        // not. Type 2 with time left gives big-save instead of half price.
        plan(1, 1, 60)
        assertTrue(manager.isHalfPricePromoing)
        plan(1, 1, 0)
        assertFalse(manager.isHalfPricePromoing)
        plan(1, 2, 60)
        assertFalse(manager.isHalfPricePromoing)
        assertTrue(manager.isBigSavePromoing)
    }
}
