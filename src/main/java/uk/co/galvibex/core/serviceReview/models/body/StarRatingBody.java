/*
 * Request body holding one int rating, stored as given without a range check.
 */
package uk.co.galvibex.core.serviceReview.models.body;

/**
 * The star rating a user gives the service of a bill (1 to 5).
 */
public class StarRatingBody {

    private final int rating;

    public StarRatingBody(int rating) {
        this.rating = rating;
    }
}
