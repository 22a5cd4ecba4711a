package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.reactive.rx.startactivityforresult.IntentStarter;
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResult;
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResultArgs;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;

import io.reactivex.Single;

/**
 * Google sign-in as Rx calls: the sign-in screen is started for a result from a blank activity,
 * and the account comes back with a server auth code for the app's backend and the scopes asked
 * for.
 */
public class RxGoogleAuth {
    public static final int REQUEST_CODE_SIGN_IN = 56;

    private final Context context;

    public RxGoogleAuth(Context context) {
        this.context = context;
    }

    private GoogleSignInClient getClient(ArgsGoogleAuth args) {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(context.getString(R.string.server_client_id));
        Scope[] scopes = args.getScopesForSignIn();
        for (Scope scope : scopes) {
            builder.requestScopes(scope);
        }
        return GoogleSignIn.getClient(context, builder.build());
    }

    /**
     * Signs out, and revokes the access granted before if the args say so. A refusal by Play
     * services comes back as a failed Status; nothing is thrown for it.
     */
    public Single<Status> signOut(ArgsGoogleAuth args) {
        return Single.fromCallable(() -> {
            GoogleSignInClient client = getClient(args);
            try {
                if (args.isSignOut()) {
                    Tasks.await(client.signOut());
                }
                if (args.isRevokeAccess()) {
                    Tasks.await(client.revokeAccess());
                }
                return Status.RESULT_SUCCESS;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof ApiException) {
                    return new Status(((ApiException) cause).getStatusCode(), cause.getMessage());
                }
                throw new ExceptionSignInGoogle(String.valueOf(cause), cause);
            }
        });
    }

    /**
     * Shows the sign-in screen. A cancelled sign-in ends in ExceptionSignInGoogle; a refused one
     * comes back as an unsuccessful result.
     */
    public Single<GoogleSignInResult> signIn(ArgsGoogleAuth args) {
        return Single.defer(() -> {
            Intent signInIntent = getClient(args).getSignInIntent();
            return StartActivityForResult.start(new StartActivityForResultArgs<GoogleSignInResult>(REQUEST_CODE_SIGN_IN, new IntentStarter(signInIntent), data -> {
                GoogleSignInResult result = data == null ? null : Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result == null) {
                    throw new ExceptionSignInGoogle(context.getString(R.string.sign_in_cancelled));
                }
                return result;
            }));
        });
    }

    /**
     * Signs in again, asking for the scopes of the API interface, when the signed-in account has
     * not granted them yet.
     */
    public static void handleSignInIfNeededFromActivity(Class<?> api) {
        Context context = App.getContext();
        ArgsGoogleAuth args = ArgsGoogleAuth.getFromAPI(api);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        Scope[] scopes = args.getScopesForSignIn();
        if (account != null && (scopes.length == 0 || GoogleSignIn.hasPermissions(account, scopes))) {
            return;
        }
        new RxGoogleAuth(context).signIn(args).subscribe(result -> {
            if (!result.isSuccess()) {
                Util.showToast(context, context.getString(R.string.sign_in_failed, result.getStatus().getStatusMessage()));
            }
        }, DialogRx.errorConsumer());
    }
}
