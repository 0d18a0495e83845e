package uk.co.galvibex.core.user.models.apiOut;

/**
 * Body of the migrate check, which asks whether the signed-in user's account has to be migrated.
 */
public class MigrateBody {
}
