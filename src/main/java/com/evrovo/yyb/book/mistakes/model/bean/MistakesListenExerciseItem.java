package com.evrovo.yyb.book.mistakes.model.bean;

/**
 * One listening-exercise entry of the mistakes book (module "26"); parsed from the list request and
 * handed to the view, which reads no field of it.
 */
public class MistakesListenExerciseItem {
}
