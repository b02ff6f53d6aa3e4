package com.pelbelia.pelbelia.network

import android.os.Looper
import androidx.lifecycle.LiveData
import com.pelbelia.pelbelia.exception.BusinessException
import com.pelbelia.pelbelia.model.SystemConf
import com.pelbelia.pelbelia.repository.HomeRepository
import com.pelbelia.pelbelia.repository.LoginRepository
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A request goes through RequestHelper and ApiProvider to the backend stand-in and its answer is decrypted and parsed. */
@RunWith(RobolectricTestRunner::class)
class RequestRoundTripTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub.start(18080)
        MmkvDataManager.getSettingsStorage()?.encode("INSTALL_TIME", System.currentTimeMillis())
    }

    @After
    fun stopBackend() = backend.stop()

    private fun <T> await(data: LiveData<Result<T>>): Result<T> {
        var result: Result<T>? = null
        data.observeForever { result = it }
        val end = System.currentTimeMillis() + 15000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    private fun params() = RequestHelper.buildCommonParams(RuntimeEnvironment.getApplication())

    @Test
    fun systemConfigComesBackDecryptedAndParsed() {
        val conf: SystemConf = await(HomeRepository.getSystemConf(params(), null)).getOrThrow()
        assertEquals(200, conf.code)
        assertTrue(conf.result.onlineDomain.first().domain.startsWith("http://127.0.0.1:18080"))
    }

    @Test
    fun wrongPasswordIsTheServersBusinessError() {
        val failure = await(LoginRepository.doLogin(params() + mapOf("username" to "nobody42", "password" to "wrong-pass"), null))
            .exceptionOrNull()
        assertTrue(failure is BusinessException)
        assertTrue(failure!!.message!!.isNotEmpty())
    }
}
