/*
 * Sets up Koin dependency injection once, when the application process starts. Brand, view model,
 * repository, network, data source and player definitions are declared as modules and registered
 * together in one startKoin call. Each get() is resolved by the requested type, so every type a
 * constructor asks for must be declared in one of these modules. Singles are shared for the life
 * of the process, while factories and view models are built anew on each request.
 */
package com.lorriro.radiocorp

import android.app.Application
import android.net.Uri
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.di.CoreModule
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.repositories.homepage.HomepageRepository
import com.lorriro.radiocorp.core.repositories.homepage.HomepageRepositoryImpl
import com.lorriro.radiocorp.core.repositories.replays.ReplaysRepository
import com.lorriro.radiocorp.core.repositories.replays.ReplaysRepositoryImpl
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepositoryImpl
import com.lorriro.radiocorp.datasources.ContentItemDataSource
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.ui.actions.CampaignsViewModel
import com.lorriro.radiocorp.ui.article.ArticleViewModel
import com.lorriro.radiocorp.ui.chartdetail.ChartDetailViewModel
import com.lorriro.radiocorp.ui.chat.ChatViewModel
import com.lorriro.radiocorp.ui.home.HomeViewModel
import com.lorriro.radiocorp.ui.overview.OverviewViewModel
import com.lorriro.radiocorp.ui.player.PlayerViewModel
import com.lorriro.radiocorp.ui.player.playercontroller.PlayerControllerViewModel
import com.lorriro.radiocorp.ui.player.streams.StreamsViewModel
import com.lorriro.radiocorp.ui.presenter.PresenterDetailViewModel
import com.lorriro.radiocorp.ui.programdetail.ProgramDetailViewModel
import com.lorriro.radiocorp.ui.seemore.SeeMoreViewModel
import com.lorriro.radiocorp.ui.seemoreprograms.ProgramsSeeMoreViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class RadiocorpApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // A single brand value, shared app-wide and handed to any constructor that asks for
        // BrandDefinition, such as ArticleViewModel below.
        val brandDefModule = module {
            single {
                BrandDefinition.valueOf(
                    "slam"
                )
            }
        }

        val viewModelsModule = module {
            viewModel { OverviewViewModel(get(), get()) }
            viewModel { CampaignsViewModel(get(), get()) }
            // Explicit type arguments pin which definitions are injected, and the share base URL
            // is read from resources and parsed each time this view model is created.
            viewModel {
                ArticleViewModel(
                    get<RadiocorpAPI>(),
                    get<BrandDefinition>(),
                    Uri.parse(getString(R.string.share_base_url))
                )
            }
            viewModel { ChartDetailViewModel(get(), get()) }
            viewModel { HomeViewModel(get()) }
            // A lambda is passed rather than a value, so this get() runs only when the view model
            // invokes it, not at construction.
            viewModel { SeeMoreViewModel { get() } }
            viewModel { ProgramsSeeMoreViewModel(get(), get()) }
            viewModel { ProgramDetailViewModel(get(), get(), get()) }
            viewModel { StreamsViewModel(get()) }
            viewModel { PlayerViewModel(get()) }
            viewModel { PlayerControllerViewModel(get(), get()) }
            viewModel { ChatViewModel(get(), get()) }
            viewModel { PresenterDetailViewModel() }
        }

        // Each implementation is bound under its interface, so consumers must request
        // HomepageRepository, ReplaysRepository or StreamsRepository; requesting an Impl class by
        // its own type would not resolve.
        val repositoriesModule = module {
            single<HomepageRepository> {
                HomepageRepositoryImpl(
                    get(),
                    get()
                )
            }
            single<ReplaysRepository> {
                ReplaysRepositoryImpl(
                    get(),
                    get()
                )
            }
            single<StreamsRepository> {
                StreamsRepositoryImpl(
                    get(),
                    get()
                )
            }
        }

        startKoin {
            // Registers the application as the Android context, which lets get() supply it, for
            // example to PlayerManager below.
            androidContext(this@RadiocorpApplication)

            // The API and scaler settings come from string resources, so they can vary per build
            // without touching this code.
            val networkModule = CoreModule.createNetworkModule(
                getString(R.string.api_url),
                getString(R.string.scaler_url),
                getString(R.string.scaler_env),
                getString(R.string.scaler_site),
            )

            val coreModule = module {
                // factory builds a fresh ContentItemDataSource for every injection instead of
                // sharing one.
                factory { ContentItemDataSource(get(), get()) }
            }

            val playerModule = module {
                // Created lazily on first request, then reused; the notification icon is set once,
                // at that creation.
                single {
                    // PlayerManager is built with the Android context
                    PlayerManager(get()).apply {
                        setNotificationIcon(R.drawable.ic_notification)
                    }
                }
            }

            modules(
                networkModule,
                brandDefModule,
                coreModule,
                playerModule,
                repositoriesModule,
                viewModelsModule
            )
        }
    }
}
