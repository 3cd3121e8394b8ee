/*
 * Opens the first quiz of the basic route's first POI and checks how answers are kept in the
 * settings_quiz preferences under quiz_ plus the quiz id, with 1 for a right answer and -1 for a
 * wrong one. The answer panel appears after a delay, so the tests wait for it with Host.runUntil,
 * and the level image is compared by its drawable resource id.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.QUIZ;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz keeps the first answer and shows the result, level and step. */
public class QuizTest extends AppTest {

	private QuizDetailsActivity openQuiz() throws Exception {
		install("EN");
		DatabaseOpenHelper data = database();
		// The chain throws IndexOutOfBoundsException if the basic route, its POIs or the first
		// POI's quizzes come back empty.
		QUIZ quiz = data.getQuizesByPoiId(data.getPOIbyRoute(data.getRoutes("ZISBASICROUTE=1").get(0).Z_PK, false).get(0).Z_PK).get(0);
		data.close();
		return open(new Intent(app, QuizDetailsActivity.class).putExtra("quiz", quiz));
	}

	private static int level(QuizDetailsActivity quiz) {
		return shadowOf(((ImageView) quiz.findViewById(R.id.image_level)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstChoiceIsKeptMarkedAndThenShownAsTheResult() throws Exception {
		QuizDetailsActivity quiz = openQuiz();
		assertEquals("What did the merchant sell?", text(quiz, R.id.txt_descr));
		assertTrue(shown(quiz.findViewById(R.id.layout_menu)));
		assertFalse(shown(quiz.findViewById(R.id.layout_answer)));

		// button_2 is the right answer and is clicked first; the later click on button_1 must not
		// change the stored 1, yet both buttons are then marked.
		quiz.findViewById(R.id.button_2).performClick();
		quiz.findViewById(R.id.button_1).performClick();
		assertEquals(1, prefs("settings_quiz").getInt("quiz_801", 0));
		assertEquals(R.drawable.quiz_true, shadowOf(((TextView) quiz.findViewById(R.id.button_2)).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.quiz_false, shadowOf(((TextView) quiz.findViewById(R.id.button_1)).getCompoundDrawables()[0]).getCreatedFromResId());

		// Waits up to 3000 ms for the answer panel, which then replaces the answer menu.
		assertTrue(Host.runUntil(() -> shown(quiz.findViewById(R.id.layout_answer)), 3000));
		assertFalse(shown(quiz.findViewById(R.id.layout_menu)));
		assertEquals("The answer is right!", text(quiz, R.id.txt_answer_description));
		// With only this one right answer stored, the level is quiz_l1.
		assertEquals(R.drawable.quiz_l1, level(quiz));
	}

	@Test
	public void levelAndStepCountTheRightAnswersSoFar() throws Exception {
		// Six right answers and one wrong one are seeded, and the level shows quiz_l6, so only the
		// right ones count.
		for (int i = 1; i <= 6; i++) prefs("settings_quiz").edit().putInt("quiz_" + i, 1).commit();
		prefs("settings_quiz").edit().putInt("quiz_7", -1).commit();
		QuizDetailsActivity quiz = openQuiz();
		assertEquals(R.drawable.quiz_l6, level(quiz));
		assertEquals(Color.BLACK, ((TextView) quiz.findViewById(R.id.txt_step2)).getCurrentTextColor());
		assertEquals(quiz.getResources().getColor(R.color.text_color), ((TextView) quiz.findViewById(R.id.txt_step1)).getCurrentTextColor());

		// button_3 is a wrong answer: -1 is stored and the level stays at 6.
		quiz.findViewById(R.id.button_3).performClick();
		assertEquals(-1, prefs("settings_quiz").getInt("quiz_801", 0));
		assertTrue(Host.runUntil(() -> shown(quiz.findViewById(R.id.layout_answer)), 3000));
		assertEquals("The answer is wrong.", text(quiz, R.id.txt_answer_description));
		assertEquals(R.drawable.quiz_l6, level(quiz));

		// Eleven more right answers make 17 in all, and the reopened screen shows quiz_l10; the
		// level is recomputed on each opening and is not simply the count.
		for (int i = 8; i <= 18; i++) prefs("settings_quiz").edit().putInt("quiz_" + i, 1).commit();
		assertEquals(R.drawable.quiz_l10, level(open(quiz.getIntent())));
	}
}
