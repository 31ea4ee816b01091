/*
 * Tests TaggingTask with this test class as a scripted TagService. Answers are queued in order,
 * and each tag call records the sample length it was asked for. The service methods the task must
 * not use throw AssertionError. Two lambdas let the test switch the online state and see whether
 * the failure callback ran.
 */
package com.sytavio.android.lite.device.tagging;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sytavio.android.lite.domain.store.json.response.registration.RegistrationResponse;
import com.sytavio.android.lite.domain.store.json.response.tag.TaggingResponse;
import com.sytavio.android.lite.store.ConfigValues;
import com.sytavio.android.lite.store.ErrorResult;
import com.sytavio.android.lite.store.SubmittableMatch;
import com.sytavio.android.lite.store.SubmittableNoMatch;
import com.sytavio.android.lite.store.SubmittableResult;
import com.sytavio.android.lite.store.TagException;
import com.sytavio.android.lite.store.TagService;
import com.sytavio.android.lite.store.UnsubmittedTag;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class TaggingTaskTest implements TagService {
    /**
     * Results or TagExceptions, handed out one per tag call; remove throws if the queue is empty.
     */
    private final Deque<Object> answers = new ArrayDeque<>();
    /**
     * The sample length in milliseconds that each tag call received, in call order.
     */
    private final List<Integer> asked = new ArrayList<>();
    private boolean online = true;
    private boolean failed;

    @Override
    public SubmittableResult tag(int sampleMs, String tagId) throws TagException {
        asked.add(sampleMs);
        // Queued exceptions are thrown rather than returned.
        Object answer = answers.remove();
        if (answer instanceof TagException) {
            throw (TagException) answer;
        }
        return (SubmittableResult) answer;
    }

    @Override
    public SubmittableResult submit(UnsubmittedTag tag) {
        throw new AssertionError();
    }

    @Override
    public RegistrationResponse register() {
        throw new AssertionError();
    }

    @Override
    public ConfigValues fetchConfiguration(String code) {
        throw new AssertionError();
    }

    @Test
    public void passesOnlyAnswersOnAndAsksAgainWithTheLengthTheServiceNamed() throws Exception {
        // Tag id "t", with a first sample length of 3000 ms.
        TaggingTask task = new TaggingTask(this, () -> online, () -> failed = true, "t", 3000);
        TaggingResponse response = new TaggingResponse();
        response.matches = Collections.singletonList(new TaggingResponse.Match());
        SubmittableMatch match = new SubmittableMatch(response);
        SubmittableNoMatch noMatch = new SubmittableNoMatch("t");
        // In order: an ErrorResult naming 6000 ms, an UnsubmittedTag, a no-match and a match.
        answers.addAll(asList(new ErrorResult("t", 6000), new UnsubmittedTag("t", new byte[0], 0), noMatch, match));
        // The ErrorResult is not passed on; the call returns null.
        assertNull(task.call());
        // The UnsubmittedTag is not passed on either.
        assertNull(task.call());
        assertSame(noMatch, task.call());
        assertSame(match, task.call());
        // The first request used 3000 ms; once the ErrorResult named 6000, every later request
        // used 6000.
        assertEquals(asList(3000, 6000, 6000, 6000), asked);

        online = false;
        // Offline, call returns null without asking the service; the asked list stays at 4
        // entries.
        assertNull(task.call());
        assertEquals(4, asked.size());
        online = true;
        answers.add(new TagException("down"));
        // A TagException from the service comes out of call as InterruptedException after the
        // failure callback has run.
        assertThrows(InterruptedException.class, task::call);
        assertTrue(failed);
    }
}
