package com.evrovo.book.questionbank.listener;

import java.util.ArrayList;

/**
 * What a question page asks of the screen that hosts it: an image picker for a write question,
 * recording the answer of the current page, and showing the next button.
 */
public interface QuestionListener {

    void openImagePicker(int index, int maxCount, ArrayList<String> selectedImages);

    void recordAnswer();

    void showNextButton();
}
