package com.renvatec.sdk.componentui.component.follow

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.valletix.sdk.evaluate.data.EvalResult
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Follow/recite state of the reader: evaluation data made from a page's track, the score an
 * evaluation leaves on the track, and the states the components react to.
 */
@RunWith(RobolectricTestRunner::class)
class PdpFollowReciteViewModelTest {

    private val subject = BookSubject.GermanBook

    private fun sentence(id: Int, text: String, evaluation: String, start: Float) =
        Evaluation(id = id, text = text, evaluation = evaluation).apply { audio_start = start }

    // Three sentences, the middle one without text (skipped); the track lasts 5 s.
    private fun longTrack() = TrackInfo(
        track_id = 7, track_text = "Hello. Good morning.", track_evaluation = "Hello Good morning",
        track_duration = 5.0, sameContinueIdTrackInfo = null,
        sentence_evaluating = listOf(
            sentence(1, "Hello.", "Hello", 1000f),
            sentence(2, "", "x", 2500f),
            sentence(3, "Good morning.", "Good morning", 3000f)
        )
    )

    @Test
    fun evaluationDataFromTrack() {
        val vm = PdpFollowReciteViewModel()
        // Sentence by sentence: a sentence ends 100 ms before the next starts, the last at the
        // track's end; playing first adds the played part and 1 s before recording.
        val follow = vm.createEvaluationData(longTrack(), subject, TrackMode.FOLLOW_READING, true)!!
        assertEquals(listOf(1, 3), follow.map { it.evaluationId })
        assertEquals(listOf(2400L, 3000L), follow.map { it.evaluationCountdown })
        assertEquals(listOf("Hello", "Good morning"), follow.map { it.evaluationText })
        assertTrue(follow.all { it.trackId == 7 })
        // Reciting never plays first.
        val recite = vm.createEvaluationData(longTrack(), subject, TrackMode.RECITE, true)!!
        assertEquals(listOf(0L, 0L), recite.map { it.evaluationCountdown })
        // A track without sentences is one evaluation of the whole track.
        val whole = TrackInfo(track_id = 8, track_text = "Hi.", track_evaluation = "Hi",
            track_duration = 4.0, sameContinueIdTrackInfo = null)
        val single = vm.createEvaluationData(whole, subject, TrackMode.FOLLOW_READING, true)!!.single()
        assertNull(single.evaluationId)
        assertEquals(5000L, single.evaluationCountdown)
        assertEquals(0L, vm.createEvaluationData(whole, subject, TrackMode.FOLLOW_READING)!!.single().evaluationCountdown)
        // Nothing to evaluate: no data.
        assertNull(vm.createEvaluationData(TrackInfo(track_id = 9, sameContinueIdTrackInfo = null),
            subject, TrackMode.FOLLOW_READING))
    }

    @Test
    fun evaluationResultScoresTrack() {
        val vm = PdpFollowReciteViewModel()
        val track = longTrack()
        val tracks = mutableListOf(track)
        val data = vm.createEvaluationData(track, subject, TrackMode.FOLLOW_READING)!!
        // The track's follow score is the mean over all its sentences, unscored ones counting 0.
        data[0].evaluationResult = EvalResult(score = 80f)
        assertEquals(track, vm.calculateEvaluationScore(tracks, data[0], TrackMode.FOLLOW_READING))
        assertEquals(80f, track.sentence_evaluating!![0].followScore)
        assertEquals(80f / 3, track.followScore!!, 0.01f)
        data[1].evaluationResult = EvalResult(score = 90f)
        vm.calculateEvaluationScore(tracks, data[1], TrackMode.FOLLOW_READING)
        assertEquals(170f / 3, track.followScore!!, 0.01f)
        // Reciting keeps its own score.
        vm.calculateEvaluationScore(tracks, data[0], TrackMode.RECITE)
        assertEquals(80f / 3, track.reciteScore!!, 0.01f)
        assertEquals(170f / 3, track.followScore!!, 0.01f)
        // A whole-track evaluation without a result scores 0; a track not on the page is not found.
        val whole = TrackInfo(track_id = 8, track_text = "Hi.", track_evaluation = "Hi", sameContinueIdTrackInfo = null)
        val wholeData = vm.createEvaluationData(whole, subject, TrackMode.FOLLOW_READING)!!.single()
        assertEquals(0f, vm.calculateEvaluationScore(mutableListOf(whole), wholeData, TrackMode.FOLLOW_READING)!!.followScore)
        assertNull(vm.calculateEvaluationScore(tracks, wholeData, TrackMode.FOLLOW_READING))
    }

    @Test
    fun statesOfOneFollowReading() {
        val vm = PdpFollowReciteViewModel()
        val states = mutableListOf<EvaluationState>()
        val showMain = mutableListOf<Boolean>()
        vm.viewModelScope.launch { vm.evaluationStateFlow.collect { states.add(it) } }
        vm.viewModelScope.launch { vm.showMainStateFlow.collect { showMain.add(it) } }
        val data = vm.createEvaluationData(longTrack(), subject, TrackMode.FOLLOW_READING, true)!!.first()

        vm.startEvaluation(null, subject) // no data: nothing starts
        vm.startEvaluationPlayTrack(data, isRestart = true)
        vm.startEvaluationCountingDown(data)
        vm.startCountDownAnimation()
        vm.stopEvaluation()
        vm.showTrackEvaluationResult(data)
        vm.cancelEvaluation(dispatchState = false) // released quietly: no state
        idle()
        assertEquals(listOf(EvaluationState.StartPlayTrack(data, true), EvaluationState.StartCountDown(data),
            EvaluationState.CountingDown, EvaluationState.StopEvaluation, EvaluationState.ShowEvaluationResult(data)),
            states)
        assertEquals(EvaluationState.ShowEvaluationResult(data), vm.currentEvaluationState)

        // Evaluating again from the shown result: the main view comes back and the countdown restarts.
        vm.restartEvaluation(data)
        idle()
        assertEquals(listOf(true), showMain)
        assertEquals(EvaluationState.StartCountDown(data), states.last())

        // Leaving while counting down keeps the main view hidden; after a cancel it is shown.
        vm.exitEvaluation()
        idle()
        assertEquals(listOf(true), showMain)
        vm.cancelEvaluation()
        vm.exitEvaluation()
        idle()
        assertEquals(EvaluationState.CancelEvaluate, states.last())
        assertEquals(listOf(true, true), showMain)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
