/*
 * Read-only holder of an institute's fee totals. The paid and pending amounts are doubles that
 * default to 0.
 */
package bean;

public class feeTotalDetailsBean {
    private String InstituteName;
    private double PaidAmount;
    private double PendingAmount;

    public String getInstituteName() {
        return InstituteName;
    }

    public double getPaidAmount() {
        return PaidAmount;
    }

    public double getPendingAmount() {
        return PendingAmount;
    }
}
