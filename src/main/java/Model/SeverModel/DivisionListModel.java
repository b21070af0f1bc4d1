/*
 * Declares an empty model class with no fields.
 */
package Model.SeverModel;

public class DivisionListModel {
}
