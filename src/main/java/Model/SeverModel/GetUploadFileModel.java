package Model.SeverModel;

/**
 * The upload service's reply, {"serverpath": "~/..."}, read under the name the document upload uses.
 */
public class GetUploadFileModel extends ResponceModel {
}
