/*
 * Declares an empty model class with no fields or methods.
 */
package Model;

public class LearningResourceModel {
}
