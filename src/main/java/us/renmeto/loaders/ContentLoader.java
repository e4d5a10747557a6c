package us.renmeto.loaders;

/** A loader whose content the observers tell to load again. */
public interface ContentLoader<T> {
	void refreshContent();
}
